/*
 * Saves the background chosen in HBUpdateBg. When the adapter's selected resource id is positive
 * and its drawable exists, the id is recorded through SettingCenterApp.saveSetting under the
 * current account. The drawable is then rendered to a bitmap and written under the app's private
 * bg directory. Afterwards the bitmap is recycled, RESULT_OK is set and the activity finishes.
 * With no positive selection or a null drawable the click does nothing and the screen stays open.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.weltanix.app.ui.fill.SettingCenterApp;
import com.weltanix.app.util.BitmapUtil;
import sqb.max.calllog.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class BackgroundSaveClickListener implements View.OnClickListener {

    final HBUpdateBg bg;

    BackgroundSaveClickListener(HBUpdateBg bg) {
        this.bg = bg;
    }

    /**
     * 保存按钮产生了点击事件后
     */
    @Override
    public final void onClick(View view) {

        // getSelectedColor is used as a drawable resource id, so zero or a negative value means
        // nothing is chosen.
        if (bg.bgAdapter.getSelectedColor() > 0) { // 更新图片背景文件
            Drawable drawable = bg.getResources().getDrawable(bg.bgAdapter.getSelectedColor());
            if (drawable != null) {
                SettingCenterApp.saveSetting(bg.context, AppConfig.getUserAccount(),
                        bg.bgAdapter.getSelectedColor());
                // A copy, so recycling it below leaves the resource's cached bitmap intact.
                Bitmap bitmap = BitmapUtil.toBitmap(drawable).copy(Bitmap.Config.ARGB_8888, false);

                // 本地保存路径
                String picSavePath = AppConfig.getUserAccount() + "bg.jpg";
                // The name here always ends in "bg.jpg", so the extension check leaves it
                // unchanged and JPEG is picked. For example, account 123 is written to
                // /data/data/com.weltanix.app/sqb/bg/123bg.jpg.
                try {
                    if (picSavePath.endsWith(".jpg")
                            || picSavePath.endsWith(".png")) {
                    } else {
                        picSavePath = picSavePath + ".png";
                    }
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                    if (picSavePath.endsWith(".jpg")) {
                        format = Bitmap.CompressFormat.JPEG;
                    }
                    String savePath = "/data/data/com.weltanix.app/sqb/bg/"
                            + picSavePath;
                    // mkdirs creates the whole directory chain first, because otherwise
                    // createNewFile throws an IOException, which the outer catch only prints.
                    if (!new File("/data/data/com.weltanix.app/sqb/bg/").exists())
                        new File("/data/data/com.weltanix.app/sqb/bg/").mkdirs();
                    File filePic = new File(savePath);
                    filePic.createNewFile();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(filePic);
                        // The image is written at quality 100, and the stream is flushed and
                        // closed only when compress reports success.
                        if (bitmap.compress(format, 100, fos)) {
                            fos.flush();
                            fos.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // This step runs whether or not the write succeeded; write errors are only
                // printed, and the activity still returns RESULT_OK.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle(); // 回收图片所占的内存
                    System.gc(); // 提醒系统及时回收
                }

                bg.setResult(Activity.RESULT_OK);
                bg.finish();
            }
        }
    }

}
