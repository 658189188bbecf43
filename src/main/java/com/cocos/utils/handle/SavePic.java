/*
 * Copies an image file into the system gallery through MediaStore and shows the result in a short
 * toast.
 */
package com.cocos.utils.handle;

import android.content.Context;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 把图片文件存入系统相册
 */
public class SavePic {
    public void handle(Context context, String path) {
        File file = new File(path);
        try {
            // insertImage 在相册拒绝时返回 null
            String pathStr = MediaStore.Images.Media.insertImage(
                    context.getContentResolver(),
                    file.getAbsolutePath(),
                    file.getName(), null);
            // A missing file throws instead of returning null, and the catch below reports it with
            // its own message.
            Toast.makeText(context, pathStr != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
            Toast.makeText(context, "保存失败：文件未找到", Toast.LENGTH_SHORT).show();
        }
    }
}
