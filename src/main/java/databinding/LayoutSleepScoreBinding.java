/*
 * Exposes the sleep score panel's views, found once by id: the score and advice texts and the help
 * icon with its label, which callers fill and wire up themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.dradaria.health.R;

/**
 * Binding for layout_sleep_score: its views by id; the layout has no variables.
 */
public class LayoutSleepScoreBinding extends PlainBinding {
  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView adviceText;

  @NonNull
  public final View helpIcon;

  @NonNull
  public final TextView helpLabel;

  public LayoutSleepScoreBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    super(component, root);
    scoreText = root.findViewById(R.id.score_text);
    adviceText = root.findViewById(R.id.advice_text);
    helpIcon = root.findViewById(R.id.help_icon);
    helpLabel = root.findViewById(R.id.help_label);
  }

  @NonNull
  public static LayoutSleepScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies the layout params for the inflated root; attachToParent
    // also adds the layout to it. No component is passed.
    return new LayoutSleepScoreBinding(null, inflater.inflate(R.layout.layout_sleep_score, parent, attachToParent));
  }
}
