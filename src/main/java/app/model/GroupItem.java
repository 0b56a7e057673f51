/*
 * Holds a group's id, its name and its item count, each exposed through a plain getter and setter.
 */
package app.model;

public class GroupItem {

    private Integer id;
    private String groupname;
      /**
       * The count is stored as text, so any arithmetic needs parsing first, and it is null until
       * set.
       */
      private String groupitemsCount;
    public String getGroupitemsCount() {
        return groupitemsCount;
    }

    public String getGroupname() {
        return groupname;
    }

    public Integer getId() {
        return id;
    }

    public void setGroupitemsCount(String groupitemsCount) {
        this.groupitemsCount = groupitemsCount;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
