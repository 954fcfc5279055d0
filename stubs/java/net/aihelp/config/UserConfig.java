/*
 * Stand-in for the AIHelp support SDK (the served version lacks the API this app calls).
 */
package net.aihelp.config;

public class UserConfig {
    private final String userId;
    private final String userName;
    private final String serverId;
    private final String customData;

    private UserConfig(Builder builder) {
        userId = builder.userId;
        userName = builder.userName;
        serverId = builder.serverId;
        customData = builder.customData;
    }

    @Override
    public String toString() {
        return "userId=" + userId + " userName=" + userName + " serverId=" + serverId + " customData=" + customData;
    }

    public static class Builder {
        private String userId;
        private String userName;
        private String serverId;
        private String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
