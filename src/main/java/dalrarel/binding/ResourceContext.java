package dalrarel.binding;

/**
 * Where an editor finds the texts it shows; the caller hands one in.
 */
public interface ResourceContext
{
  /**
   * Returns the text for the key, or null when there is none.
   */
  String getString(String key);
}
