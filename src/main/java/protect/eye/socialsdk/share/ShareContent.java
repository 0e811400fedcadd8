package protect.eye.socialsdk.share;

/**
 * Texts the app shares.
 */
public class ShareContent {
    public static String text = "I just finished an eye training session. Give your eyes a break too!";
}
