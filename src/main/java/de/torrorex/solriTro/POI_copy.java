/*
 * Serializable record of a place's street, zip, city, phone, texts and numeric subject, with a
 * getter and a setter for each field, so it can be turned into text by SerializableObjectHelper.
 */
package de.torrorex.solriTro;

import java.io.Serializable;

public class POI_copy implements Serializable{
    /**
     * A fixed ID keeps previously serialized instances readable after recompiling, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -8854857800547597150L;
    public String street;
    public String zip;
    public String city;
    public String phone;
    public String description;
    public String detail;
    /**
     * Boxed, so null means no subject was set.
     */
    public Integer subject;

    public String getAddress(){
        return "";
    }

    public void setStreet(String val){
        this.street = val;
    }

    public String getStreet(){
        return this.street;
    }
    public void setZip(String val){
        this.zip = val;
    }
    public String getZip(){
        return this.zip;
    }
    public void setCity(String val){
        this.city = val;
    }
    public String getCity(){
        return this.city;
    }
    public void setPhone(String val){
        this.phone = val;
    }
    public String getPhone(){
        return this.phone;
    }
    public void setDescription(String val){
        this.description = val;
    }
    public String getDescription(){
        // Blank text such as "   " counts as absent, so callers see either real text or null.
        if(this.description != null && this.description.trim().isEmpty() == false){
            return this.description;
        }
        return null;
    }
    public void setDetail(String val){this.detail = val;}
    public String getDetail(){return this.detail;}
    public void setSubject(Integer val){
        this.subject = val;
    }
    public Integer getSubject(){
        return this.subject;
    }
}
