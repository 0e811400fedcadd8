/* Stand-in for the app's account server: the users, SMS codes, sessions and tags it keeps in memory. */
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory account data. Every method is synchronized: the server answers on several threads.
 */
public class AccountStore {
    /** One account. Fields are named as the app's API names them. */
    public static class Account {
        public int uid;
        public String token;
        public String userName;
        public String phone = "";
        public String avatar = "";
        public String birthday = "";
        public String province = "";
        public String city = "";
        public int sex = -1;
        public String qqId = "";
        public String wxId = "";
        public String password;
        public List<Integer> tagIds = new ArrayList<Integer>();
        public byte[] avatarImage;
        /** Third-party sign-in of the user center: source + ":" + openid. */
        public String openKey;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> users = new LinkedHashMap<Integer, Account>();
    private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    private final Map<String, Integer> sessions = new LinkedHashMap<String, Integer>();
    /** Tag catalog: id to name. */
    private final Map<Integer, String> tags = new LinkedHashMap<Integer, String>();
    private int nextUid = 10001;

    public AccountStore() {
        String[] names = {"学生", "上班族", "游戏", "阅读", "近视", "程序员", "设计", "宝妈"};
        for (int i = 0; i < names.length; i++) {
            tags.put(i + 1, names[i]);
        }
    }

    /** Issues a new 4-digit code for the phone (replacing an older one) and logs it: the SMS gateway is a device. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        StandInServer.log("SMS code for " + phone + ": " + code);
        return code;
    }

    /** The code last issued for the phone and not yet used, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the one issued for the phone; a matching code is used up. */
    public synchronized boolean checkSmsCode(String phone, String code) {
        String issued = smsCodes.get(phone);
        if (issued != null && issued.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    public synchronized Account byPhone(String phone) {
        for (Account a : users.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byUid(int uid) {
        return users.get(uid);
    }

    public synchronized Account byOpenKey(String openKey) {
        for (Account a : users.values()) {
            if (openKey.equals(a.openKey)) {
                return a;
            }
        }
        return null;
    }

    /** A new account; the nickname starts as the phone number (or "user" + uid). */
    public synchronized Account create(String phone) {
        Account a = new Account();
        a.uid = nextUid++;
        a.phone = phone == null ? "" : phone;
        a.userName = phone == null ? "user" + a.uid : phone;
        a.token = UUID.randomUUID().toString().replace("-", "");
        users.put(a.uid, a);
        return a;
    }

    public synchronized String newSession(int uid) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, uid);
        return id;
    }

    public synchronized Account bySession(String sessionId) {
        Integer uid = sessionId == null ? null : sessions.get(sessionId);
        return uid == null ? null : users.get(uid);
    }

    public synchronized Map<Integer, String> tagCatalog() {
        return new LinkedHashMap<Integer, String>(tags);
    }

    public synchronized List<Account> allUsers() {
        return new ArrayList<Account>(users.values());
    }
}
