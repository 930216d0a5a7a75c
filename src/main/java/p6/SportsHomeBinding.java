/*
 * Binds the sport tab layout: it finds its top views by id and wraps sub-roots (summary, football
 * card, three record cards and the add card) in bindings of their own, each searching only its own
 * subtree. The nested classes keep their text views private and take numbers through setters that
 * print them with String.valueOf. Summary also keeps the last calorie total so that callers can
 * read it back.
 */
package p6;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.dradaria.health.R;

import com.talletia.sports.widget.banner.BannerView;

import databinding.PlainBinding;

/**
 * Binding for home_sports_record: the sport tab's banners, totals, football card and the three
 * record cards with the card shown when there is no record.
 */
public class SportsHomeBinding extends PlainBinding {
  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final Summary summary;

  @NonNull
  public final FootballCard footballCard;

  @NonNull
  public final View sportsCard;

  @NonNull
  public final CardBinding cardA;

  @NonNull
  public final CardBinding cardB;

  @NonNull
  public final CardBinding cardC;

  @NonNull
  public final PlainBinding addCard;

  public SportsHomeBinding(@NonNull View root) {
    super(null, root);
    bannerView = root.findViewById(R.id.banner_view);
    summary = new Summary(root.findViewById(R.id.summary));
    footballCard = new FootballCard(root.findViewById(R.id.football_card));
    sportsCard = root.findViewById(R.id.sports_card);
    // The same inner ids are looked up under each of card_a, card_b and card_c, so the three cards
    // never share views.
    cardA = new CardBinding(root.findViewById(R.id.card_a));
    cardB = new CardBinding(root.findViewById(R.id.card_b));
    cardC = new CardBinding(root.findViewById(R.id.card_c));
    // An empty anonymous subclass builds a PlainBinding over the add card's root, with no lookups
    // of its own.
    addCard = new PlainBinding(null, root.findViewById(R.id.add_card)) { };
  }

  @NonNull
  public static SportsHomeBinding bind(@NonNull View view) {
    return new SportsHomeBinding(view);
  }

  /** The totals: calories, record count and time of all records. */
  public static class Summary extends PlainBinding {
    @NonNull
    public final TextView durationView;

    private final TextView caloriesView;
    private final TextView countView;
    /**
     * The last value given to setTotalCalories, and 0 until then; the view's text is never read
     * back.
     */
    private int totalCalories;

    Summary(@NonNull View root) {
      super(null, root);
      durationView = root.findViewById(R.id.summary_duration);
      caloriesView = root.findViewById(R.id.summary_calories);
      countView = root.findViewById(R.id.summary_count);
    }

    public int getTotalCalories() {
      return totalCalories;
    }

    /**
     * Keeps the number and shows it, so setTotalCalories(350) displays 350 and getTotalCalories
     * then returns 350.
     */
    public void setTotalCalories(int calories) {
      totalCalories = calories;
      caloriesView.setText(String.valueOf(calories));
    }

    public void setRecordCount(int count) {
      countView.setText(String.valueOf(count));
    }
  }

  /** The football card: football records and active days. */
  public static class FootballCard extends PlainBinding {
    private final TextView dayCountView;
    private final TextView footballCountView;

    FootballCard(@NonNull View root) {
      super(null, root);
      dayCountView = root.findViewById(R.id.football_day_count);
      footballCountView = root.findViewById(R.id.football_count);
    }

    /**
     * Shows the number as given: 0 shows "0", and a negative value shows with its minus sign.
     */
    public void setDayCount(int days) {
      dayCountView.setText(String.valueOf(days));
    }

    public void setFootballCount(int count) {
      footballCountView.setText(String.valueOf(count));
    }
  }
}
