/**
 * Adds no members to Scene, so an implementer needs only Scene's methods.
 */
public interface ExtendedScene extends Scene {
}
