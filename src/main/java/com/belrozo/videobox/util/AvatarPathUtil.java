/*
 * Builds the local file path for an avatar image inside the app data directory from a source
 * string, a size and a conference flag. The private two-argument overload calls the public one
 * with the conference flag off.
 */
package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

import com.belrozo.cmmlib.AppUtil;

/**
 * 用于计算图片的本地路径
 *
 */
public final class AvatarPathUtil {

    @Nullable
    private static String buildAvatarPath(int nMaxSize, String srcPath) {
        return buildAvatarPath(nMaxSize, srcPath, false);
    }

    @Nullable
    public static String buildAvatarPath(int nMaxSize, @Nullable String srcPath, boolean isConf) {
        // A null or empty source gives null, not a path.
        if(srcPath == null || srcPath.length() == 0) {
            return null;
        }
        String jid = srcPath;
        // A size of 0 takes the text between the first '-' and the first '@' as the id, e.g.
        // "a-bob@x" gives start 1 and end 5, so jid is "bob" and the result is dataPath +
        // "/avatar_bob_0". For any other size the whole source is used.
        if (nMaxSize == 0) {
            int end = srcPath.indexOf('@');
            int start = srcPath.indexOf('-');
            if (start >= 0 && end >= 0 && start < end) {
                jid = srcPath.substring(start + 1, end);
            }
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppUtil.getDataPath());
        if (isConf) {
            buffer.append("/conf_avatar_");
        } else {
            buffer.append("/avatar_");
        }
        // A leading '-' still in jid is dropped.
        if (jid.startsWith("-")) {
            buffer.append(jid.substring(1));
        } else {
            buffer.append(jid);
        }
        buffer.append('_');
        buffer.append(nMaxSize);
        return buffer.toString();
    }
}
