package config;

/**
 * Image Configuration of the stage preview; the screen holds one and reads nothing from it yet.
 */
public class ImageConfig {
}
