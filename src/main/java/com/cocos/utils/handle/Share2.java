/*
 * Builds and starts an ACTION_SEND intent for one file URI from the settings gathered by the
 * nested Builder. Without a target package the user picks an app from a chooser. With a package
 * but no class the intent is limited to that package, and with both it goes to that exact
 * component. The read-URI grant flag lets the receiving app open the content URI.
 */
package com.cocos.utils.handle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 系统分享：有目标包名时直接发给该应用，否则弹出选择器
 */
public class Share2 {
    private final Builder builder;

    private Share2(Builder builder) {
        this.builder = builder;
    }

    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(builder.contentType);
        intent.putExtra(Intent.EXTRA_STREAM, builder.shareFileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser path returns early, so a class name given without a package has no effect.
        if (TextUtils.isEmpty(builder.componentPackageName)) {
            builder.activity.startActivity(Intent.createChooser(intent, builder.title));
            return;
        }
        if (TextUtils.isEmpty(builder.componentClassName)) {
            intent.setPackage(builder.componentPackageName);
        } else {
            intent.setComponent(new ComponentName(builder.componentPackageName, builder.componentClassName));
        }
        builder.activity.startActivity(intent);
    }

    public static class Builder {
        private final Activity activity;
        private String contentType;
        private Uri shareFileUri;
        private String title;
        private String componentPackageName;
        private String componentClassName;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Either argument may be null or empty; shareBySystem picks the target from whichever of
         * them are set.
         */
        public Builder setShareToComponent(String packageName, String className) {
            this.componentPackageName = packageName;
            this.componentClassName = className;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
