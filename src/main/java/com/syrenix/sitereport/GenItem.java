package com.syrenix.sitereport;

/**
 * Values shared between screens: the edit flags that tell ProjectInfo and ReportInfo which path to
 * take, and the fields that SqliteDatabase's lookups copy a project, report or child row into.
 */
public class GenItem {

    public static boolean bProEdit, bRepEdit;

    public static String sProTitle, sProDesc, sProLocation, sProLat, sProLon;

    public static String sRepId;
    public static String sRepArch, sRepCivil, sRepStruc, sRepMech, sRepElec;
    public static String sRepWeaSunny, sRepWeaRainy, sRepWeaSnow, sRepWeaStormy, sRepWeaCloudy;

    public static String sMatDesc, sMatUnit, sMatCost;
    public static String sManDesc, sManUnit, sManCost;
    public static String sMachDesc, sMachUnit, sMachCost;

    public static String sPhotoLoc, sPhotoDesc;
}
