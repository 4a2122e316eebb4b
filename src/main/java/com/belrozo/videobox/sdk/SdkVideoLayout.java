/*
 * Computes a video grid of columns and rows from the number of video units, capped by maxTiles.
 * The result is kept in public fields of a lazily created singleton, and both dimensions end at no
 * less than 2.
 */
package com.belrozo.videobox.sdk;

import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.view.video.VideoLayoutUtils;

import us.zoom.androidlib.util.ZMLog;

/**
 * sdk端计算的视频布局
 */
public final class SdkVideoLayout {
    private static final String TAG = "SDKVideoLayoutHelper";
    private static volatile SdkVideoLayout instance;

    public int maxTiles = 4; //显示视频最大个数

    public int columns = 2; //当前界面布局的列数和行数
    public int rows = 2;

    public synchronized static SdkVideoLayout getInstance() {
        if (instance == null) {
            instance = new SdkVideoLayout();
        }
        return instance;
    }

    private SdkVideoLayout() {
    }

    /**
     * Accepts only 5 to 24; any other value leaves the cap unchanged.
     */
    private void setMaxTiles(int tiles) {
        if (tiles > 4 && tiles < 25) {
            maxTiles = tiles;
        }
    }

    private int getMaxTiles() {
        return maxTiles;
    }

    /**
     * With maxTiles 4, three units give unitcount 3, columns sqrt(3) = 1 and rows 3 / 1 = 3. There
     * is no bump, since 1*3 is not below 3, and columns then rises to 2, giving 2 x 3. Ten units
     * give 2 x 2. With no video scene manager it returns at once and keeps the previous grid.
     */
    private void calculateLayout() {
        if (ZMConfComponentMgr.getInstance().getAbsVideoSceneMgr() == null) {
            return;
        }
        int videoUnitCount = VideoLayoutUtils.getVideoUnitCount(); //获取视频总个数
        int unitcount = Math.min(maxTiles, videoUnitCount); //需要显示视频个数

        columns = (int) Math.sqrt(unitcount);
        // Zero units make the square root 0; falling back to 2 keeps the division below from
        // dividing by zero.
        if (columns == 0) {
            columns = 2;
            ZMLog.i(TAG, "[calculateSDKLayout] defaultColumns = 0 error" );
        }

        rows = unitcount / columns;
        if (videoUnitCount < maxTiles && columns * rows < videoUnitCount) {
            rows++;
        }

        if (columns < 2) {
            columns = 2;
        }
        if (rows < 2) {
            rows = 2;
        }
    }
}
