package base;

import androidx.appcompat.app.AppCompatActivity;

/** Common base of the AppCompat screens CropActivity and MyCardsGroup. */
public class BaseActivity extends AppCompatActivity {

    /** Closes this screen and returns to the one below it (CropActivity's back and cancel buttons). */
    public void closeScreen() {
        finish();
    }
}
