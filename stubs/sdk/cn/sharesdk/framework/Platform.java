// Stand-in for ShareSDK (Mob), which no registry here serves:
// Platform. showUser signs in with a local identity made once per install for the platform and
// kept in SharedPreferences; share hands the content on as an ACTION_SEND intent. Both report to
// the PlatformActionListener: onComplete when done, onError when it could not be done.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;

    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The flag is ignored in this stub, unlike ShareSDK, where true turns off client single
     * sign-on so authorization goes through the platform's web page.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    private SharedPreferences prefs() {
        Context context = MobSDK.getContext();
        if (context == null) {
            throw new IllegalStateException("MobSDK not initialised");
        }
        return context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE);
    }

    /**
     * The stand-in needs no client app of the platform.
     */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return prefs().getBoolean("authorized", false);
    }

    /**
     * Signs out; the identity of this install is kept for the next sign-in.
     */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored in this stub, unlike ShareSDK, where true also clears the
        // platform's web cookies.
        prefs().edit().putBoolean("authorized", false).apply();
    }

    public PlatformDb getDb() {
        SharedPreferences prefs = prefs();
        return new PlatformDb(prefs.getString("userId", null), prefs.getString("userName", null),
                prefs.getString("userIcon", null));
    }

    /**
     * account is ignored in this stub, unlike ShareSDK, where a non-null account asks for that
     * user's profile instead of the signed-in user's.
     */
    public void showUser(String account) {
        PlatformDb db;
        try {
            SharedPreferences prefs = prefs();
            if (!prefs.contains("userId")) {
                String id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit()
                        .putString("userId", id)
                        .putString("userName", name + "_" + id.substring(0, 6))
                        .putString("userIcon", "")
                        .apply();
            }
            prefs.edit().putBoolean("authorized", true).apply();
            db = getDb();
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_USER_INFOR, e);
            }
            return;
        }
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", db.getUserId());
            res.put("nickname", db.getUserName());
            res.put("icon", db.getUserIcon());
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }

    public void share(ShareParams shareParams) {
        try {
            Context context = MobSDK.getContext();
            if (context == null) {
                throw new IllegalStateException("MobSDK not initialised");
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            String link = shareParams.shareType == SHARE_IMAGE ? shareParams.imageUrl : shareParams.url;
            String text = TextUtils.isEmpty(link) ? shareParams.text
                    : TextUtils.isEmpty(shareParams.text) ? link : shareParams.text + "\n" + link;
            if (shareParams.shareType == SHARE_IMAGE && !TextUtils.isEmpty(shareParams.imagePath)) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uriFor(context, new File(shareParams.imagePath)));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            if (!TextUtils.isEmpty(shareParams.title)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, shareParams.title);
            }
            if (!TextUtils.isEmpty(text)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        // onComplete fires as soon as the intent has been started, whether or not anything is
        // sent, unlike ShareSDK, which reports only after the platform answers.
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * A content URI from the app's FileProvider (authority package + ".fileprovider") where one is
     * declared and covers the file, else a file URI.
     */
    private static Uri uriFor(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    public static class ShareParams {

        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imagePath;
        private String imageUrl;
        private String comment;
        private String site;
        private String siteUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
