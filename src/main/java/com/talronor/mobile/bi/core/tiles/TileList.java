/*
 * List that holds report and folder tiles together, with a fixed serialization id.
 */
package com.talronor.mobile.bi.core.tiles;

import java.util.ArrayList;

public class TileList extends ArrayList<Tile>
{
    /**
     * Serial version uid
     */
    private static final long serialVersionUID = -6199862975793398354L;
}
