/*
 * Opens the preview screen for one album entry. On click it reads the path of the item at the
 * stored position from the adapter's list and starts PreviewActivity with that path as the
 * "imagepath" extra, using the adapter's context.
 */
package app.ui.util.album;

import android.content.Intent;
import android.view.View;

import com.TorveNo.BackgroundRemover.MyCreation.MyAlbumActivity;
import com.TorveNo.BackgroundRemover.MyCreation.PreviewActivity;

public class ItemClickListener implements View.OnClickListener {
    public final MyAlbumActivity.PhotoAdapter adapter;
    /**
     * Fixed when the listener is created, so the click reads whatever adapter.items holds at this
     * index at that moment.
     */
    public final int position;

    public ItemClickListener(MyAlbumActivity.PhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PreviewActivity.class);
        intent.putExtra("imagepath", adapter.items.get(position).path);
        adapter.context.startActivity(intent);
    }
}
