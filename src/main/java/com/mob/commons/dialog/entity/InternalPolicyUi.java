/*
 * Holds the title, content and two button texts of a policy dialog, which can be set only through
 * the nested Builder. Each setter stores one text and returns the same builder, so calls chain.
 * build copies the builder's current values into a new instance, so later setter calls do not
 * change instances already built. Texts that are never set stay null.
 */
package com.mob.commons.dialog.entity;

@Deprecated
public class InternalPolicyUi extends BaseEntity {
    private String titleText;
    private String contentText;
    private String positiveBtnText;
    private String negativeBtnText;

    /**
     * Private, so Builder.build is the only way to create one; it copies each field once.
     */
    private InternalPolicyUi(Builder builder) {
        this.titleText = builder.titleText;
        this.contentText = builder.contentText;
        this.positiveBtnText = builder.positiveBtnText;
        this.negativeBtnText = builder.negativeBtnText;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public String getPositiveBtnText() {
        return positiveBtnText;
    }

    public String getNegativeBtnText() {
        return negativeBtnText;
    }

    public static class Builder extends BaseEntity {
        private String titleText;
        private String contentText;
        private String positiveBtnText;
        private String negativeBtnText;

        /**
         * May be called repeatedly; each call yields a separate instance from the values set so
         * far.
         */
        public InternalPolicyUi build() {
            return new InternalPolicyUi(Builder.this);
        }

        public Builder setTitleText(String title) {
            Builder.this.titleText = title;
            return Builder.this;
        }

        public Builder setContentText(String text) {
            Builder.this.contentText = text;
            return Builder.this;
        }

        public Builder setPositiveBtnText(String text) {
            Builder.this.positiveBtnText = text;
            return Builder.this;
        }

        public Builder setNegativeBtnText(String text) {
            Builder.this.negativeBtnText = text;
            return Builder.this;
        }
    }
}
