package com.talronor.mobile.bi.core.tiles;

import android.graphics.Bitmap;

import com.talronor.mobile.bi.core.Folder;

/**
 * Tile for a Folder. A null folder gives a null path and name.
 */
public class FolderTile extends Tile
{
    /**
     * Folder
     */
    private Folder folder;


    /**
     * Non-default constructor
     * @param folder
     */
    public FolderTile(Folder folder) {
        super(TileType.FOLDER);
        this.folder = folder;
    }

    /**
     * @return the path
     */
    @Override
    public String getPath() {
        // The tile path is the folder's parent path, not the folder itself.
        return this.folder != null ? this.folder.getParentPath() : null;
    }

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return this.folder != null ? this.folder.getName() : null;
    }


    /**
     * @return the folder
     */
    public Folder getFolder() {
        return folder;
    }


    /**
     * @return the image
     */
    @Override
    public Bitmap getImage() {
        // Folder tiles never have an image.
        return null;
    }

}
