package effects;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvitia.multivision45.R;

/**
 * Posted 3 s after a door command: kind 1 puts the door's closed icon back.
 */
public final class ResetIconTask implements Runnable {

    public final AppCompatImageView img;
    public final int kind;

    public ResetIconTask(AppCompatImageView img, int kind) {
        this.img = img;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
            default:
                img.setImageResource(R.drawable.ic_door_close);
                break;
        }
    }
}
