package protect.eye.socialsdk.share;

/** What a share carries: plain text, a picture, a web page (link with a thumbnail), or other (system sheet only). */
public enum ShareType {
    text, pic, web, other
}
