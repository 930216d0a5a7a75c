package com.talletia.zdm.module.watch;

/**
 * The files of a firmware package that go to the watch, in the order they are sent, with the
 * type byte that announces each (D1 01).
 */
public enum UpdateFile {
    FONTS("fonts.bin", 1),
    R_WATCH30("r_watch30.bin", 2),
    R_WATCH40("r_watch40.bin", 3),
    RES01("res01.bin", 4),
    RES02("res02.bin", 5),
    RES03("res03.bin", 6),
    RES04("res04.bin", 7);

    private final String mFileName;
    private final int mType;

    UpdateFile(String fileName, int type) {
        mFileName = fileName;
        mType = type;
    }

    public String getFileName() {
        return mFileName;
    }

    public int getType() {
        return mType;
    }
}
