/*
 * Groups photos into an album: an id and a title, one Photo called the model, and a list of
 * Photos. Its copy constructor and setters keep references rather than copying, so an album and
 * its copy share one model and one list.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoAlbum implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String albumTitle;
    private Photo photoModel;
    /**
     * getPhotoList returns this list without copying, so callers that add or remove photos change
     * the album's own list.
     */
    private ArrayList<Photo> photoList;

    public PhotoAlbum() {
        super();
        this.id = 0;
        this.albumTitle = "";
        this.photoModel = new Photo();
        // An empty list and a default Photo keep toString from failing on a new album.
        this.photoList = new ArrayList<>();
    }

    public PhotoAlbum(int id, String albumTitle, Photo model, ArrayList<Photo> photoList) {
        super();
        this.id = id;
        this.albumTitle = albumTitle;
        this.photoModel = model;
        this.photoList = photoList;
    }

    // copy constructor
    public PhotoAlbum(PhotoAlbum source) {
        super();
        this.id = source.id;
        this.albumTitle = source.albumTitle;
        this.photoModel = source.photoModel;
        this.photoList = source.photoList;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public int getId() {
        return id;
    }

    public ArrayList<Photo> getPhotoList() {
        return photoList;
    }

    public Photo getPhotoModel() {
        return photoModel;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhotoList(ArrayList<Photo> photoList) {
        this.photoList = photoList;
    }

    public void setPhotoModel(Photo model) {
        this.photoModel = model;
    }

    @Override
    public String toString() {
        // A null model prints as null, but a null photoList, set through the constructor or
        // setPhotoList, throws NullPointerException here.
        String output = "" + id + ", " + albumTitle + ", " + photoModel +
        ", " + photoList.toString();
        return output;
    }
}
