// Stand-in for the Facebook SDK's GameRequestContent.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's GameRequestContent: an app request's message and recipients (its
 * title is not shown by the stand-in's request screen).
 */
public final class GameRequestContent {
    private final String message;
    private final List<String> recipients;

    private GameRequestContent(Builder builder) {
        this.message = builder.message;
        this.recipients = builder.recipients;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public static final class Builder {
        private String message;
        /**
         * Empty by default, while the SDK's builder leaves it null; GameRequestDialog.show copies
         * it, so setting null makes show throw.
         */
        private List<String> recipients = new ArrayList<String>();

        /**
         * The title is dropped rather than stored, unlike the SDK's builder.
         */
        public Builder setTitle(String title) {
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
