/*
 * The kind of a tile: REPORT for ReportTile, FOLDER for FolderTile.
 */
package com.talronor.mobile.bi.core.tiles;

public enum TileType
{
    REPORT,
    FOLDER
}
