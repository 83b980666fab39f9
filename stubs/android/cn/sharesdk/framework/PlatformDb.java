// Stand-in for the ShareSDK sign-in/share SDK: the signed-in user's identity.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId, userName, userGender;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }
}
