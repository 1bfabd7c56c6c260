/*
 * Models a channel as the root of a tree: a ChannelCategory holds DestinationItem children, and
 * each DestinationItem holds more of the same, nested with no depth limit. Every field is public
 * and also reachable through a getter and setter that store the reference directly, so either path
 * changes the same state. Only DestinationItem defines value equality, by id and name;
 * ChannelCategory keeps Object's identity equality, so two separately built copies of one channel
 * are not equal.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A channel of the shopping-guide centre (/api/article/v1/channel/category/{id}): its id and name, the
 * sort orders it offers, whether it is a travel channel (then its children are destinations), its
 * description (shown while descriptionState is set) and its children, each a {@link DestinationItem} with
 * children of its own. checked / pressed are the channel's state in the category bars. (Not the UGC
 * category Model.Category.ChannelCategory, whose ids are strings.)
 */
public class ChannelCategory implements Serializable {

    /**
     * Fixed version number: Java serialization reads back data written by an earlier build as long
     * as the field changes stay compatible with it.
     */
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public String type;
    public String sort;
    public String cityName;
    public String imageUrl;
    public String description;
    public boolean descriptionState;
    public boolean tripChannel;
    /**
     * Kept as given, not derived from children: setting children leaves this count unchanged.
     */
    public int destinationCount;
    /**
     * Not transient, so the bar state is written along with the data whenever the object is
     * serialized.
     */
    public boolean checked;
    public boolean pressed;
    /**
     * An ArrayList here while DestinationItem.children is a List, so setChildren on a channel
     * accepts only an ArrayList.
     */
    public ArrayList<DestinationItem> children;

    /** One sub-category (or destination) of a channel, with its own sub-categories. */
    public static class DestinationItem implements Serializable {

        private static final long serialVersionUID = 1L;

        public long id;
        public String name;
        public String sort;
        /**
         * Set as given and never summed from the children's counts.
         */
        public int totalBizNum;
        public boolean checked;
        public boolean pressed;
        /**
         * May be null; getChildren returns it unchanged, so code walking the tree has to check
         * each level.
         */
        public List<DestinationItem> children;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public int getTotalBizNum() {
            return totalBizNum;
        }

        public void setTotalBizNum(int totalBizNum) {
            this.totalBizNum = totalBizNum;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isPressed() {
            return pressed;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        public List<DestinationItem> getChildren() {
            return children;
        }

        public void setChildren(List<DestinationItem> children) {
            this.children = children;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Uses instanceof rather than a class comparison, so a subclass instance with the same
            // id and name is equal too.
            if (!(o instanceof DestinationItem)) {
                return false;
            }
            DestinationItem other = (DestinationItem) o;
            // Compares only id and name: sort, totalBizNum, checked, pressed and children are
            // ignored, so id 5 "Paris" checked equals id 5 "Paris" unchecked; Objects.equals lets
            // two null names match.
            return id == other.id && Objects.equals(name, other.name);
        }

        @Override
        public int hashCode() {
            // Built from the same two fields as equals, so equal items share a hash; changing id
            // or name while the item sits in a HashSet or as a HashMap key leaves it filed under
            // its old hash.
            return Objects.hash(id, name);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDescriptionState() {
        return descriptionState;
    }

    public void setDescriptionState(boolean descriptionState) {
        this.descriptionState = descriptionState;
    }

    public boolean isTripChannel() {
        return tripChannel;
    }

    public void setTripChannel(boolean tripChannel) {
        this.tripChannel = tripChannel;
    }

    public int getDestinationCount() {
        return destinationCount;
    }

    public void setDestinationCount(int destinationCount) {
        this.destinationCount = destinationCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public ArrayList<DestinationItem> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<DestinationItem> children) {
        this.children = children;
    }
}
