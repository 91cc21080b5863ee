package com.talronor.mobile.bi.core.tiles;

import android.graphics.Bitmap;

/**
 * One tile of the main grid: a report or a folder, told apart by its type.
 */
public abstract class Tile
{
    /**
     * Kind of tile
     */
    private final TileType tileType;

    /**
     * Non-default constructor
     * @param tileType
     */
    protected Tile(TileType tileType)
    {
        this.tileType = tileType;
    }

    /**
     * @return the tile type
     */
    public TileType getTileType()
    {
        return tileType;
    }

    /**
     * @return the path the tile lies in
     */
    public abstract String getPath();

    /**
     * @return the name shown on the tile
     */
    public abstract String getName();

    /**
     * @return the image shown on the tile, or null
     */
    public abstract Bitmap getImage();
}
