/*
 * Carries the details of one tournament registration, organizer contact data included, as plain
 * public fields. The fields are filled either by the fifteen-argument constructor or one by one
 * after the empty constructor. It can be passed between Android components as a Parcelable, and
 * toString prints every field.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TournamentRegistrationRequest implements Parcelable {
    public int associationId;    // association ID
    public int associationYearId;   //association year Id
    public int tournamentId;   // tournament ID
    public int tournamentInning; // inning of tournament

    public String tournamentName;  // tournament name
    public String organizerName; //name of organizer
    public String organizerCountryCode; // country code of organizer
    public String organizerContactNumber; // contact number of organizer
    public String ballType; // ball type
    public String aboutUs;  // about us of tournament
    public String category; // category type
    public String fromDate; // start date of tournament
    public String toDate;  //  end date of tournament
    public int isActive; //is active current tournament
    public int canContact; //  contact Organizer

    /**
     * Leaves every int at 0 and every String at null until the caller assigns them.
     */
    public TournamentRegistrationRequest() {
    }

    @Override

    public String toString() {
        // Prints all fifteen fields, the organizer contact number among them, in an order that
        // matches neither the declarations nor the parcel layout.
        return "TournamentRegistrationRequest{" +
                "tournamentId=" + tournamentId +
                ", tournamentInning=" + tournamentInning +
                ", tournamentName='" + tournamentName + '\'' +
                ", toDate='" + toDate + '\'' +
                ", fromDate='" + fromDate + '\'' +
                ", ballType='" + ballType + '\'' +
                ", aboutUs='" + aboutUs + '\'' +
                ", isActive=" + isActive +
                ", canContact=" + canContact +
                ", organizerName='" + organizerName + '\'' +
                ", organizerCountryCode='" + organizerCountryCode + '\'' +
                ", organizerContactNumber='" + organizerContactNumber + '\'' +
                ", category='" + category + '\'' +
                ", associationId=" + associationId +
                ", associationYearId=" + associationYearId +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written.
        return 0;
    }

    /**
     * All fields, including associationId, associationYearId and tournamentInning, are written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This sequence of ints and strings is the whole format, with associationId,
        // associationYearId and tournamentInning placed last after category. Any change here must
        // be made in the same position in the Parcel constructor.
        parcel.writeInt(tournamentId);
        parcel.writeString(tournamentName);
        parcel.writeString(toDate);
        parcel.writeString(fromDate);
        parcel.writeString(ballType);
        parcel.writeString(aboutUs);
        parcel.writeInt(isActive);
        parcel.writeInt(canContact);
        parcel.writeString(organizerName);
        parcel.writeString(organizerCountryCode);
        parcel.writeString(organizerContactNumber);
        parcel.writeString(category);
        parcel.writeInt(associationId);
        parcel.writeInt(associationYearId);
        parcel.writeInt(tournamentInning);

    }

    /**
     * Parameters arrive in a different order from the fields: toDate comes before fromDate, and
     * isActive and canContact follow aboutUs, with category last. Many neighbouring parameters
     * share a type, so swapping two arguments still compiles and simply stores the wrong values,
     * for example an end date in fromDate.
     */
    public TournamentRegistrationRequest(int pTournamentId, int pAssociationId, int pAssociationYearId, int pTournamentInning,
                                         String pTournamentName, String pOrganizerName, String pOrganizerCountryCode, String pOrganizerContactNumber,
                                         String pToDate, String pFromDate, String pBallType, String pAboutUs, int pIsActive, int pCanContact, String pCategory) {
        this.tournamentId = pTournamentId;
        this.associationId = pAssociationId;
        this.associationYearId = pAssociationYearId;
        this.tournamentInning = pTournamentInning;
        this.tournamentName = pTournamentName;
        this.organizerName = pOrganizerName;
        this.organizerCountryCode = pOrganizerCountryCode;
        this.organizerContactNumber = pOrganizerContactNumber;
        this.ballType = pBallType;
        this.aboutUs = pAboutUs;
        this.fromDate = pFromDate;
        this.toDate = pToDate;
        this.isActive = pIsActive;
        this.canContact = pCanContact;
        this.category = pCategory;

    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel through the Parcel
     * constructor; newArray only allocates an empty array.
     */
    public static final Creator<TournamentRegistrationRequest> CREATOR
            = new Creator<TournamentRegistrationRequest>() {
        public TournamentRegistrationRequest createFromParcel(Parcel in) {
            return new TournamentRegistrationRequest(in);
        }

        public TournamentRegistrationRequest[] newArray(int size) {
            return new TournamentRegistrationRequest[size];
        }
    };


    /**
     * Reads in the same order as writeToParcel.
     */
    public TournamentRegistrationRequest(Parcel parcel) {
        // Reads by position only, so data written with a different field order or count would come
        // back with shifted values.
        tournamentId = parcel.readInt();
        tournamentName = parcel.readString();
        toDate = parcel.readString();
        fromDate = parcel.readString();
        ballType = parcel.readString();
        aboutUs = parcel.readString();
        isActive = parcel.readInt();
        canContact = parcel.readInt();
        organizerName = parcel.readString();
        organizerCountryCode = parcel.readString();
        organizerContactNumber = parcel.readString();
        category = parcel.readString();
        associationId = parcel.readInt();
        associationYearId = parcel.readInt();
        tournamentInning = parcel.readInt();

    }

}
