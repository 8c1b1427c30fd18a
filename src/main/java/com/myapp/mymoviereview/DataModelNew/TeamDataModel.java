/*
 * Holds one team member's display data: an image reference, a name, and one social entry made of a
 * type and a link. All four strings come from the constructor and can be read or replaced one by
 * one. Nothing is checked, so null or empty values pass through unchanged.
 */
package com.myapp.mymoviereview.DataModelNew;

public class TeamDataModel {
    String Image;
    String Name;
    String socialType;
    String socialLink;

    public String getSocialLink() {
        return socialLink;
    }

    public void setSocialLink(String socialLink) {
        this.socialLink = socialLink;
    }

    public TeamDataModel(String image, String name, String socialType, String socialLink) {
        Image = image;
        Name = name;
        this.socialType = socialType;
        this.socialLink = socialLink;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSocialType() {
        return socialType;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }
}
