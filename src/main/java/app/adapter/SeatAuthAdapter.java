/*
 * Rows are reused through the ViewHolder stored as the view's tag, and each holder's three
 * FieldWatchers are created once and then serve every seat that row shows later. The shared state
 * is holder.seat: getView switches it to the row's current seat, and the watchers read it on every
 * edit to know which seat to update.
 */
package app.adapter;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.OrderSeats;

import java.util.List;

/**
 * One row per selected seat, where the viewer's name, identity number and mobile are typed in.
 * Every edit is written to the seat and the handler gets an empty message so the screen can
 * recheck the form.
 */
public class SeatAuthAdapter extends BaseAdapter {
    public List<OrderSeats> seats;
    public Handler handler;

    public SeatAuthAdapter(List<OrderSeats> seats, Handler handler) {
        this.seats = seats;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // The seats list must not be null, or this throws.
        return seats.size();
    }

    @Override
    public Object getItem(int position) {
        return seats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_seat_auth, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The watchers write to the seat held here, so it is set before the texts are filled.
        holder.seat = null;
        OrderSeats seat = seats.get(position);
        // The label counts from one, so position 0 shows viewer 1 followed by the seat name, or
        // nothing when that is null.
        holder.seatText.setText("观影人" + (position + 1) + "  " + (seat.seat_name == null ? "" : seat.seat_name));
        holder.nameInput.setText(seat.name);
        holder.identityInput.setText(seat.identity);
        holder.mobileInput.setText(seat.mobile);
        // Attached only after filling, so from here on only the user's own edits reach this seat.
        holder.seat = seat;
        return convertView;
    }

    public class ViewHolder {
        public OrderSeats seat;
        public TextView seatText;
        public EditText nameInput;
        public EditText identityInput;
        public EditText mobileInput;

        public ViewHolder(View root) {
            seatText = (TextView) root.findViewById(R.id.tv_seat_name);
            nameInput = (EditText) root.findViewById(R.id.et_name);
            identityInput = (EditText) root.findViewById(R.id.et_id_authentication);
            mobileInput = (EditText) root.findViewById(R.id.et_mobile);
            // Field codes are 0 for the name, 1 for the identity number and 2 for the mobile; any
            // other code would write the mobile.
            nameInput.addTextChangedListener(new FieldWatcher(0));
            identityInput.addTextChangedListener(new FieldWatcher(1));
            mobileInput.addTextChangedListener(new FieldWatcher(2));
        }

        class FieldWatcher implements TextWatcher {
            final int field;

            FieldWatcher(int field) {
                this.field = field;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (seat == null) {
                    return;
                }
                // The value is trimmed, so " Li " is stored as "Li" while the field still shows
                // the spaces.
                String value = s.toString().trim();
                if (field == 0) {
                    seat.name = value;
                } else if (field == 1) {
                    seat.identity = value;
                } else {
                    seat.mobile = value;
                }
                // Sent after every accepted edit, even when the stored value is unchanged.
                handler.sendEmptyMessage(0);
            }
        }
    }
}
