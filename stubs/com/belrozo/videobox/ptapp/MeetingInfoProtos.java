package com.belrozo.videobox.ptapp;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native meeting engine's meeting-info protocol-buffer messages: plain holders with
 * public fields (strings default to "", as in a protocol buffer) and the getters the callers use.
 */
public final class MeetingInfoProtos {
    private MeetingInfoProtos() {
    }

    /** The meeting item: number, passcode, host, invite link and telephony options. */
    public static class MeetingInfoProto {
        public long meetingNumber;
        @NonNull
        public String password = "";
        @NonNull
        public String meetingHostName = "";
        @NonNull
        public String joinMeetingUrlForInvite = "";
        @NonNull
        public String webinarRegUrl = "";
        public boolean isSelfTelephonyOn;
        public boolean telephonyOff;
        public boolean voipOff;
        public boolean pstnHideInviteByPhone;
        public boolean pstnOnlyUseTelephone;
        public boolean pstnPhoneNumberNotMatchCallout;
        public boolean pstnUseOwnPhoneNumber;
        public int supportCallOutType;
        @NonNull
        public final List<String> calloutCountryCodes = new ArrayList<>();

        public long getMeetingNumber() {
            return meetingNumber;
        }

        @NonNull
        public String getPassword() {
            return password;
        }

        @NonNull
        public String getMeetingHostName() {
            return meetingHostName;
        }

        @NonNull
        public String getJoinMeetingUrlForInvite() {
            return joinMeetingUrlForInvite;
        }

        @NonNull
        public String getWebinarRegUrl() {
            return webinarRegUrl;
        }

        public boolean getIsSelfTelephonyOn() {
            return isSelfTelephonyOn;
        }

        public boolean getTelephonyOff() {
            return telephonyOff;
        }

        public boolean getVoipOff() {
            return voipOff;
        }

        public boolean getPstnHideInviteByPhone() {
            return pstnHideInviteByPhone;
        }

        public boolean getPstnOnlyUseTelephone() {
            return pstnOnlyUseTelephone;
        }

        public boolean getPstnPhoneNumberNotMatchCallout() {
            return pstnPhoneNumberNotMatchCallout;
        }

        public boolean getPstnUseOwnPhoneNumber() {
            return pstnUseOwnPhoneNumber;
        }

        public int getSupportCallOutType() {
            return supportCallOutType;
        }

        public int getCalloutCountryCodesCount() {
            return calloutCountryCodes.size();
        }
    }

    /** An alternative host of a scheduled meeting; made through {@link #newBuilder()}. */
    public static class AlterHost {
        @NonNull
        public String email = "";
        public long pmi;
        @NonNull
        public String firstName = "";
        @NonNull
        public String lastName = "";
        @NonNull
        public String hostID = "";

        @NonNull
        public static Builder newBuilder() {
            return new Builder();
        }

        @NonNull
        public String getEmail() {
            return email;
        }

        @NonNull
        public String getFirstName() {
            return firstName;
        }

        @NonNull
        public String getLastName() {
            return lastName;
        }

        /** Collects the fields of an AlterHost; build() gives a new message each time. */
        public static class Builder {
            private final AlterHost values = new AlterHost();

            @NonNull
            public Builder setEmail(@NonNull String email) {
                values.email = email;
                return this;
            }

            @NonNull
            public Builder setPmi(long pmi) {
                values.pmi = pmi;
                return this;
            }

            @NonNull
            public Builder setFirstName(@NonNull String firstName) {
                values.firstName = firstName;
                return this;
            }

            @NonNull
            public Builder setLastName(@NonNull String lastName) {
                values.lastName = lastName;
                return this;
            }

            @NonNull
            public Builder setHostID(@NonNull String hostID) {
                values.hostID = hostID;
                return this;
            }

            @NonNull
            public AlterHost build() {
                AlterHost host = new AlterHost();
                host.email = values.email;
                host.pmi = values.pmi;
                host.firstName = values.firstName;
                host.lastName = values.lastName;
                host.hostID = values.hostID;
                return host;
            }
        }
    }

    /** The phone numbers of the users in a meeting. */
    public static class UserPhoneInfoList {
        @NonNull
        public final List<UserPhoneInfo> userPhoneInfos = new ArrayList<>();

        @NonNull
        public List<UserPhoneInfo> getUserPhoneInfosList() {
            return userPhoneInfos;
        }
    }

    /** One user's phone number entry (no field of it is read by the callers). */
    public static class UserPhoneInfo {
    }
}
