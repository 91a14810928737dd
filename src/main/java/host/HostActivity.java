package host;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity base the screens' fragments and presenters are handed (BaseActivity extends it).
 */
public abstract class HostActivity extends AppCompatActivity {
}
