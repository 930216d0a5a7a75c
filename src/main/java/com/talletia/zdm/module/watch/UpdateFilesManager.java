/*
 * Transfers update files unpacked from a zip to a connected watch over Bluetooth, chunk by chunk,
 * with resume and a limited retry. transferFiles selects and unpacks the files, sums their sizes,
 * then calls sendFile for each file not yet in finishedFiles. sendFile streams one file with a
 * running checksum and ends with an MD5 check. The progress fields are serializable, so a restored
 * instance skips finished files and resumes a partly sent file from the offset the watch reports.
 */
package com.talletia.zdm.module.watch;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import com.talletia.sports.watch.WatchManager;
import com.talletia.zdm.util.DeviceInfoUtil;
import com.talletia.zdm.watch.BluetoothCommand;

import otautils.LogUtils;
import otautils.PathUtils;
import otautils.ZipUtils;

public class UpdateFilesManager implements Serializable {

    public interface ProgressCallback {
        void onProgress(int finish, int total);
    }

    private static final long serialVersionUID = -5809782578272943999L;

    /**
     * Names of files the watch has fully accepted. They survive serialization, so later runs skip
     * them.
     */
    private List<String> finishedFiles = new ArrayList<>();
    /**
     * Name of the file being sent. It stays set after a failed send so that the next send of the
     * same name resumes, and it is cleared on success.
     */
    private String presentTransFile = null;
    private int presentTransFileSize = 0;
    private int presentTransLen = 0;
    private int finishedSize = 0;
    private int totalSize = 0;

    /**
     * Not serialized. It marks that the current file is on its retry attempt, and sendFile resets
     * it after every chunk it sends.
     */
    transient boolean retrying = false;
    transient ProgressCallback callback;

    public static final int TRANSFER_STATUS_SUCCESS = 0;

    public static final int TRANSFER_STATUS_BLUETOOTH_DISCONNECT = 1;

    public static final int TRANSFER_STATUS_ZIP_ERR = 2;

    /**
     * Returns the MD5 of the file as 32 lower-case hex characters in ASCII bytes rather than the
     * raw 16-byte digest, or null when reading fails.
     */
    private byte[] getMD5(String file) {
        FileInputStream fis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis= new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            byte[] b = md.digest();
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < b.length; i++) {
                // Adding 0x100 forces three hex digits before the first is dropped, which keeps
                // leading zeros: byte 0x0a gives 266, then "10a", then "0a".
                buf.append(Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1));
            }
            LogUtils.log("md5=" + buf.toString());
            return buf.toString().getBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isFileFinshed(String otaFile) {
        for (String file : finishedFiles) {
            if (file.equals(otaFile)) return true;
        }
        return false;
    }

    public String getPresentTransFile() {
        return presentTransFile;
    }

    public int getPresentTransFileSize() {
        return presentTransFileSize;
    }

    public int getPresentTransLen() {
        return presentTransLen;
    }

    /**
     * Sends one file and returns true only if start, the packet-receipt setting, the offset, every
     * chunk and the end command all succeed. On success the file moves into finishedFiles and its
     * length is added to finishedSize.
     */
    public boolean sendFile(String filesPath, String otaFile, int type) {
        File file = new File(filesPath + "/" + otaFile);
        presentTransFileSize = (int)file.length();
        boolean sendSuccess = BluetoothCommand.start(type, presentTransFileSize, otaFile);
        if (sendSuccess) {
            sendSuccess = BluetoothCommand.setPRN(100);
        }
        LogUtils.log("sendfile=" + otaFile + ",present=" + presentTransFile);
        if (sendSuccess) {
            int presentTransCheckSum = 0;
            // A name equal to the unfinished file means a resume, so the watch's stored offset and
            // checksum are reused, or zero when it reports none. A new file starts at offset zero
            // with checksum zero.
            if (otaFile.equals(presentTransFile)) {
                BluetoothCommand.Offset bkt = BluetoothCommand.getOffset();
                if (bkt != null) {
                    presentTransLen = bkt.offset;
                    presentTransCheckSum = bkt.checkSum;
                } else {
                    presentTransLen = 0;
                }
            } else {
                presentTransFile = otaFile;
                presentTransLen = 0;
            }
            LogUtils.log("presentTransLen=" + presentTransLen + ",presentTransCheckSum=" + presentTransCheckSum);
            sendSuccess = BluetoothCommand.setOffset(presentTransCheckSum, presentTransLen);
            if (!sendSuccess) {
                LogUtils.log("setOffset failed");
                return sendSuccess;
            }
            try (InputStream inputStream = new FileInputStream(filesPath + "/" + otaFile)) {
                long skipSize = inputStream.skip(presentTransLen);
                LogUtils.log("skip size=" + skipSize);
                int len = 0;
                // The chunk size is the MTU minus 3, with a fallback MTU of 244, which gives
                // 241-byte chunks.
                int maxLen = DeviceInfoUtil.getMtu() > 0 ? DeviceInfoUtil.getMtu() : 244;
                byte[] bytes = new byte[maxLen - 3];
                long lastNotify = System.currentTimeMillis();
                while ((len = inputStream.read(bytes)) != -1) {
                    presentTransLen += len;
                    // The checksum sums the bytes as unsigned values, so bytes 0xff and 0x01 add
                    // 256.
                    for (int i = 0; i < len; i++) presentTransCheckSum += bytes[i] & 255;
                    sendSuccess = BluetoothCommand.send(bytes, len);
                    BluetoothCommand.Offset bkt = BluetoothCommand.getSendedOffset();
                    // only a reported progress at the same offset is compared with the local checksum
                    if (sendSuccess && bkt != null && bkt.offset == presentTransLen) {
                        if (bkt.checkSum == presentTransCheckSum) {
                            sendSuccess = true;
                        } else {
                            sendSuccess = false;
                        }
                    }
                    if (!sendSuccess) {
                        LogUtils.log("BluetoothCommand.send fail, break");
                        break;
                    }
                    // Progress is reported at most about every 500 ms, counting finished files
                    // plus this file's offset.
                    if (System.currentTimeMillis() - lastNotify > 500) {
                        if (callback != null) {
                            callback.onProgress(finishedSize + presentTransLen, totalSize);
                            lastNotify = System.currentTimeMillis();
                        }
                    }
                    // Because this resets after each sent chunk, an attempt that makes progress
                    // earns transferFiles a fresh retry.
                    retrying = false;
                }
                if (sendSuccess) {
                    // end carries the checksum over the whole file, including bytes sent before a
                    // resume, plus the MD5 text of the local copy.
                    sendSuccess = BluetoothCommand.end(presentTransCheckSum, getMD5(filesPath + "/" + otaFile));
                }
                if (sendSuccess) {
                    finishedFiles.add(presentTransFile);
                    finishedSize += presentTransLen;
                    presentTransFile = null;
                }
                LogUtils.log("sendfile=" + otaFile + ",sendSuccess=" + sendSuccess);
                return sendSuccess;
            } catch (Exception e) {
                e.printStackTrace();
                sendSuccess = false;
            }
        }
        return sendSuccess;
    }

    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * A filter of 0 keeps every update file found in the zip. Otherwise only files whose bit is
     * set are kept, and files with no bit are dropped. For example, 0x05 keeps FONTS and
     * R_WATCH40.
     */
    public int transferFiles(Context context, String zipFilesPath, byte filter) {
        List<UpdateFile> updateFiles = new ArrayList<>();
        for (UpdateFile file : UpdateFile.values()) {
            if (ZipUtils.contains(zipFilesPath, file.getFileName())) {
                if (filter != 0
                        && !(file.equals(UpdateFile.FONTS) && (filter & 0x01) != 0)
                        && !(file.equals(UpdateFile.R_WATCH30) && (filter & 0x02) != 0)
                        && !(file.equals(UpdateFile.R_WATCH40) && (filter & 0x04) != 0)
                        && !(file.equals(UpdateFile.RES01) && (filter & 0x08) != 0)
                        && !(file.equals(UpdateFile.RES02) && (filter & 0x10) != 0)
                        && !(file.equals(UpdateFile.RES03) && (filter & 0x20) != 0)
                        && !(file.equals(UpdateFile.RES04) && (filter & 0x40) != 0)
                ) continue;
                updateFiles.add(file);
            }
        }
        return transferFiles(context, zipFilesPath, updateFiles);
    }

    public int transferFiles(Context context, String zipFilesPath, List<UpdateFile> updateFiles) {
        // On a resumed run totalSize still holds the previous total, so the callback first shows
        // the saved progress.
        if (callback != null && totalSize > 0) {
            callback.onProgress(finishedSize, totalSize);
        }
        String filesPath = PathUtils.getFilesPath(context);
        for (UpdateFile file : updateFiles) {
            LogUtils.log("transferFiles otaFile=" + file);
            ZipUtils.unzip(zipFilesPath, file.getFileName(), filesPath);
        }

        // Sizes are read from the unpacked copies in filesPath, and File.length gives 0 for a
        // missing file. So nothing unpacked, or an empty list, ends in ZIP_ERR.
        totalSize = 0;
        for (UpdateFile file : updateFiles) {
            File f = new File(filesPath + "/" + file.getFileName());
            LogUtils.log("transferFiles file=" + f + ", file.length(): " + f.length());
            totalSize += f.length();
        }
        if (totalSize <= 0) {
            LogUtils.log("transferFiles totalSize is 0, return TRANSFER_STATUS_ZIP_ERR");
            return TRANSFER_STATUS_ZIP_ERR;
        }

        // Rebuilt from the files already finished, so progress after a resume starts at their
        // combined size.
        finishedSize = 0;
        for (String file : finishedFiles) {
            File f = new File(filesPath + "/" + file);
            LogUtils.log("transferFiles finish file=" + f + ", file.length(): " + f.length());
            finishedSize += f.length();
        }

        BluetoothCommand.init();
        boolean sendSuccess = false;
        // The watch receives the total and the already finished byte count before any file is
        // sent.
        if (BluetoothCommand.setTotalSize(totalSize, finishedSize)) {
            for (UpdateFile file : updateFiles) {
                if (isFileFinshed(file.getFileName())) continue;
                do {
                    sendSuccess = sendFile(filesPath, file.getFileName(), file.getType());
                    if (!sendSuccess && !WatchManager.get().isWatchConnected()) {
                        LogUtils.log("Watch not isConnected, break");
                        retrying = false;
                        break;
                    }
                    // a failed file is retried once
                    if (!sendSuccess && retrying) {
                        retrying = false;
                    } else {
                        // Worked case: a first failure sets retrying to true and loops. A second
                        // failure with no chunk sent finds retrying still true, clears it and
                        // stops. A disconnected watch stops at once.
                        retrying = !sendSuccess;
                    }
                    if (retrying) {
                        // The totals are sent again before each retry, and finishedSize is
                        // unchanged by the failed attempt.
                        BluetoothCommand.setTotalSize(totalSize, finishedSize);
                    }
                } while (retrying);
                // A file that still fails stops the whole run, so later files are not tried.
                if (!sendSuccess) {
                    LogUtils.log("send file fail, and break");
                    break;
                }
            }

            LogUtils.log("finishedSize=" + finishedSize + ",totalSize=" + totalSize);
            LogUtils.log("finishedFiles=" + finishedFiles.size() + ",updateFiles=" + updateFiles.size());

            int finishedCount = 0;
            for (UpdateFile file : updateFiles) {
                if (isFileFinshed(file.getFileName())) finishedCount++;
            }
            if (finishedCount == updateFiles.size()) {
                if (callback != null) {
                    callback.onProgress(totalSize, totalSize);
                }
                return TRANSFER_STATUS_SUCCESS;
            } else {
                LogUtils.log("Transfer files disconnect");
            }
        } else {
            LogUtils.log("setTotalSize failed");
        }
        return TRANSFER_STATUS_BLUETOOTH_DISCONNECT;
    }
}
