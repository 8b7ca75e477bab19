/*
 * Keeps a version number in a small text file. Create writes a given string to a path, Load reads
 * it back and parses it as an int, and Delete removes the file. Load returns 0 when the file is
 * missing, unreadable or not a plain integer, so callers cannot tell those cases apart from a
 * stored 0.
 */
package com.galdarel.silver_arrow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileVER {
    //---------------------------------------------------------------
    // デバッグタグ
    //---------------------------------------------------------------
    static final String TAG = "Silver-Arrow: FileVER";

    //---------------------------------------------------------------
    // 基本処理
    //---------------------------------------------------------------
    //=======================================================================
    // バージョンファイル生成
    //=======================================================================
    public boolean Create(String file, String ver)
    {
        try {
            // ファイルを作成
            File f = new File(file);
            // The result is ignored. If the file already exists, the stream below opens it and
            // truncates it.
            f.createNewFile();

            // ファイルに書き込み
            try (FileOutputStream fos = new FileOutputStream(f)) {
                // Encodes with the platform default charset, while Load decodes as UTF-8. For
                // ASCII digits such as "3" the bytes are identical either way.
                fos.write(ver.getBytes());
            }

            LOG.i(TAG, "create: file = ["+file+"], version = ["+ver+"]");
        }
        catch(FileNotFoundException e){
            LOG.e(TAG, "FileNotFoundException: " + e);
            return false;
        }
        catch(IOException e){
            LOG.e(TAG, "IOException: " + e);
            return false;
        }

        return true;
    }

    //=======================================================================
    // バージョンファイル削除
    //=======================================================================
    public boolean Delete(String file)
    {
        LOG.i(TAG, "delete: file = ["+file+"]");

        File f = new File(file);
        // Returns false when the file does not exist or cannot be removed; no exception is thrown.
        return f.delete();
    }

    //=======================================================================
    // バージョンファイル読み込み
    //=======================================================================
    public int Load(String file)
    {
        int ver = 0;
        String version = "";
        boolean isReadOK = true;
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), "UTF-8")
            );
            String tmp;
            while ((tmp = reader.readLine()) != null){
                // Lines are joined with no separator. "12" followed by a newline reads as "12",
                // while "1" and "2" on two lines also read as "12".
                version += tmp;
            }
        } catch (Exception exception) {
            // Any failure, including a missing file, marks the read as failed, and ver stays 0.
            isReadOK = false;
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    LOG.e(TAG, "IOException: " + e.getMessage());
                }
            }
        }

        if(isReadOK == false){
            LOG.i(TAG, "load: file = ["+file+"], version = [none]");
        }
        else {
            LOG.i(TAG, "load: file = ["+file+"], version = ["+version+"]");

            try{
                // Surrounding spaces, a decimal point or an empty file make parseInt throw, and
                // the catch leaves ver at 0. "-5" parses to -5.
                ver = Integer.parseInt(version);
            }catch(NumberFormatException e){}
        }

        return ver;
    }
}
