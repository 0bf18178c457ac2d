package listeners;

/**
 * Marks the host of the progress list (ProgressFragment).
 */
public interface ProgressHost {
}
