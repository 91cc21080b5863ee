/*
 * Draws one grid tile, either a report or a folder, by inflating grid_tile_item into this
 * RelativeLayout on the first getView call and refilling it on each later call, so getView(Tile)
 * can reuse the view for another tile. Report tiles show their image, creation date, a status icon
 * and their download progress. Folder tiles show a folder image and the count of synchronized
 * reports under the folder, and derive a progress from that count. Both hand a percentage to the
 * inner Shutter, which splits the row's weight between two text views; the Shutter is created
 * together with the first inflation, so the update methods rely on that having happened.
 */
package com.talronor.mobile.bi.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.tiles.FolderTile;
import com.talronor.mobile.bi.core.tiles.ReportTile;
import com.talronor.mobile.bi.core.tiles.Tile;
import com.talronor.mobile.bi.core.tiles.TileType;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.util.ThemeUtils;

public class TileView extends RelativeLayout {

	private Tile tile;
	private Shutter shutter;

	private class Shutter {
		private TextView leftShutter, rightShutter;

		public Shutter(Context context, View view) {

			leftShutter = (TextView) view.findViewById(R.id.left_shutter);
			rightShutter = (TextView) view.findViewById(R.id.right_shutter);
		}

		/**
		 * Expects a percentage from 0 to 100 and turns it into linear weights; for example, 30
		 * gives the left view weight 0.3 and the right view 0.7. Width 0 lets the weight decide
		 * the width, and height -1 is MATCH_PARENT.
		 */
		public void progress(int progres) {
			float progresFloat = (float) progres / 100;

			leftShutter.setLayoutParams(new LinearLayout.LayoutParams(0, -1, progresFloat));
			
			rightShutter.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1 - progresFloat));
		}
	}

	public TileView(Context context, Tile tile) {
		super(context);
		this.tile = tile;

	}

	public View getView() {
		View layout = findViewById(R.id.tile_main_layout);

		// Finding the root id means the layout was inflated and added before, so inflation and
		// Shutter creation happen only once per view.
		if (layout == null) {
			layout = LayoutInflater.from(getContext()).inflate(R.layout.grid_tile_item, null);

			addView(layout);

			shutter = new Shutter(getContext(), layout);
		}

		// Any tile type other than REPORT takes the folder path and is cast to FolderTile.
		if (tile.getTileType() == TileType.REPORT) {
			updateReportTile((ReportTile) tile, layout);
		} else {
			updateFolderTile((FolderTile) tile, layout);
		}

		// Both update paths already set this text; it is set again here from the base Tile.
		TextView folderTextView = (TextView) layout.findViewById(R.id.tile_name_text_view);
		folderTextView.setText(tile.getName());

		// The tile is stored as the view's tag, and the view itself is returned rather than the
		// inflated child.
		setTag(tile);
		return this;
	}

	public View getView(Tile tile) {
		this.tile = tile;
		return getView();
	}

	private void updateReportTile(ReportTile tile, View layout) {
		ImageView imge = (ImageView) layout.findViewById(R.id.tile_image_view);
		imge.setImageBitmap(tile.getImage());

		TextView tileNameTextView = (TextView) layout.findViewById(R.id.tile_name_text_view);
		tileNameTextView.setText(tile.getName());

		TextView dateTextView = (TextView) layout.findViewById(R.id.created_time_text_view);
		dateTextView.setText(tile.getCreateDate());

		ImageView statusIcoImageVew = (ImageView) layout.findViewById(R.id.tile_status_image_view);
		statusIcoImageVew.setVisibility(VISIBLE);
		statusIcoImageVew.setImageResource(getStatucIco(tile.getReport().getStatus()));
		
		shutter.progress(tile.getReport().progress);
	}

	/**
	 * NEW and NOT_SYNCHRO resolve their icon through a theme attribute; every other status gets
	 * the empty drawable.
	 */
	private int getStatucIco(final ReportDownloadStatus status) {
		return status == ReportDownloadStatus.NEW ? ThemeUtils.getResId(getContext(), R.attr.tile_new_ico) : status == ReportDownloadStatus.NOT_SYNCHRO ? ThemeUtils.getResId(
				getContext(), R.attr.tile_not_synchro_ico) : R.drawable.empty_ico;
	}

	private void updateFolderTile(FolderTile tile, View layout) {
		ImageView imge = (ImageView) layout.findViewById(R.id.tile_image_view);
		imge.setImageResource(R.drawable.folder);

		TextView tileNameTextView = (TextView) layout.findViewById(R.id.tile_name_text_view);
		tileNameTextView.setText(tile.getName());

		// Both counts are taken recursively over the folder through the report service.
		int synchReportCnt = ServiceFactory.getInst().getReportService().getSynchroReportInFolderRec(tile.getFolder());
		int progress = 100;
		
		int reportCnt = ServiceFactory.getInst().getReportService().getReportInFolderRec(tile.getFolder());
		
		if(reportCnt != 0) {
			// Integer division truncates; for example, 3 synchronized out of 12 gives 100 - 25 =
			// 75, and 1 of 3 gives 100 - 33 = 67. With no reports, progress stays at 100 and no
			// division by zero occurs.
			progress = 100 - (synchReportCnt * 100 / reportCnt);
		}
		
		shutter.progress(progress);
		
		TextView dateTextView = (TextView) layout.findViewById(R.id.created_time_text_view);
		// The text stays empty when no report is synchronized; otherwise it is the label, a space
		// and the count.
		dateTextView.setText(synchReportCnt == 0 ? "" : getContext().getString(R.string.tile_synchro_report_cnt) + " " + synchReportCnt);
		
		ImageView statusIcoImage = (ImageView)layout.findViewById(R.id.tile_status_image_view);
		statusIcoImage.setVisibility(INVISIBLE);
	}
	
	// Width spec is used for both dimensions so tiles stay square
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
