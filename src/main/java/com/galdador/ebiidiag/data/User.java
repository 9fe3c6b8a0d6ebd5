/*
 * Holds a user's id, email, first name and surname in public fields set by the constructor.
 */
package com.galdador.ebiidiag.data;

public class User {
    public String uuid;
    public String email;
    public String name;
    public String surname;

    public User(String uuid, String email, String name, String surname) {
        this.uuid = uuid;
        this.email = email;
        this.name = name;
        this.surname = surname;
    }
}
