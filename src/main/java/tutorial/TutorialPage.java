/*
 * A plain mutable record that TutorialPagerAdapter reads when it builds a page.
 */
package tutorial;

/**
 * One tutorial page: a title, a description and the raw clip it shows (-1 = no clip).
 */
public class TutorialPage {
    public String title;
    public String description;
    public int rawRes;

    public TutorialPage(String title, String description, int rawRes) {
        this.title = title;
        this.description = description;
        this.rawRes = rawRes;
    }
}
