/*
 * Checks the file paths buildAvatarPath forms under AppUtil's data path.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;

import com.belrozo.cmmlib.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvatarPathUtilTest {
    @Test
    public void theFullSizePathKeepsTheIdBetweenDashAndAt() {
        String data = AppUtil.getDataPath();
        // At size 0, only the part between the leading dash and the '@' is kept, with the prefix
        // chosen by the flag and suffix _0. An empty id there leaves a double underscore. At size
        // 64, everything after the dash is kept.
        assertEquals(data + "/avatar_abc_0", AvatarPathUtil.buildAvatarPath(0, "-abc@x.example", false));
        assertEquals(data + "/conf_avatar__0", AvatarPathUtil.buildAvatarPath(0, "-@x.example", true));
        assertEquals(data + "/avatar_abc@x.example_64", AvatarPathUtil.buildAvatarPath(64, "-abc@x.example", false));
    }
}
