package app.dialog2;

import android.view.View;

/**
 * Told about each key press on the number pad; the pressed view carries its grid position as tag.
 */
public interface KeyListener {
    void onClick(View v);
}
