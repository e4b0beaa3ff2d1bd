package binding;

/**
 * Ids of the binding variables that the layouts declare, as the data binding compiler numbers
 * them: 0 stands for every property, the rest in name order.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int clickHandler = 2;

  public static final int clickListener = 3;

  public static final int dataBean = 4;

  public static final int viewModel = 5;
}
