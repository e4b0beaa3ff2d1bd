package v1;

/**
 * Style of the nav bar's title dropdown. The bar shows the dropdown arrow only when it is given
 * one.
 */
public interface StyleProvider {
}
