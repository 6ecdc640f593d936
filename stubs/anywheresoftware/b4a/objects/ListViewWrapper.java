/* Stand-in for the B4A runtime's ListView (outside code, written from its callers): an Android ListView and its items. */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {

    /** One row: one or two lines of text, an optional picture and the value the row returns. */
    private static class Item {
        final CharSequence line1, line2;
        final Bitmap bitmap;
        final Object value;

        Item(CharSequence line1, CharSequence line2, Bitmap bitmap, Object value) {
            this.line1 = line1;
            this.line2 = line2;
            this.bitmap = bitmap;
            this.value = value;
        }
    }

    private static class Adapter extends BaseAdapter {
        final ArrayList<Item> items = new ArrayList<Item>();

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position).value;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = items.get(position);
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            if (item.bitmap != null) {
                ImageView image = new ImageView(parent.getContext());
                image.setImageBitmap(item.bitmap);
                row.addView(image);
            }
            LinearLayout lines = new LinearLayout(parent.getContext());
            lines.setOrientation(LinearLayout.VERTICAL);
            TextView first = new TextView(parent.getContext());
            first.setText(item.line1);
            lines.addView(first);
            if (item.line2 != null) {
                TextView second = new TextView(parent.getContext());
                second.setText(item.line2);
                lines.addView(second);
            }
            row.addView(lines);
            return row;
        }
    }

    private Adapter adapter() {
        if (!(getObject().getAdapter() instanceof Adapter))
            getObject().setAdapter(new Adapter());
        return (Adapter) getObject().getAdapter();
    }

    private void add(Item item) {
        Adapter a = adapter();
        a.items.add(item);
        a.notifyDataSetChanged();
    }

    public void AddSingleLine(CharSequence text) {
        add(new Item(text, null, null, text));
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        add(new Item(text, null, null, value));
    }

    public void AddTwoLines2(CharSequence text1, CharSequence text2, Object value) {
        add(new Item(text1, text2, null, value));
    }

    public void AddTwoLinesAndBitmap(CharSequence text1, CharSequence text2, Bitmap bitmap) {
        add(new Item(text1, text2, bitmap, text1));
    }

    public void Clear() {
        Adapter a = adapter();
        a.items.clear();
        a.notifyDataSetChanged();
    }
}
