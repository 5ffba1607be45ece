/*
 * Holds typed references to the views of the ice_layout resource, so callers can reach the form's
 * text fields, checkboxes, buttons, scroll view and toolbar without looking each one up by id.
 * Control enters through inflate, which builds the view tree from R.layout.ice_layout and passes
 * its root to bind, or through bind directly when the tree already exists. bind looks up each
 * required id in turn and stops at the first one it cannot find, throwing an exception that names
 * that id. Only when every lookup succeeds does it call the constructor, which stores each view in
 * a final field. The binding keeps no other state, and getRoot returns the RelativeLayout at the
 * top of the tree.
 */
package de.torrorex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.torrorex.R;

/**
 * Implements ViewBinding, so any code that accepts a ViewBinding can get this layout's root
 * through getRoot. Instances come from the static inflate and bind methods, which check that every
 * view is present. The public constructor checks nothing, so callers that use it must supply the
 * views themselves.
 */
public final class IceLayoutBinding implements ViewBinding {
  /**
   * Top of the tree that was passed to bind. bind casts that view to RelativeLayout, so a layout
   * whose root element is another class fails with ClassCastException before any field is set.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView ICEAlergicTitle;

  @NonNull
  public final EditText ICEAllergic;

  @NonNull
  public final TextView ICEBirthdate;

  /**
   * An AutoCompleteTextView shows suggestions only after an adapter is set on it, and the binding
   * sets none. ICEOrgan is the other field of this type.
   */
  @NonNull
  public final AutoCompleteTextView ICEBlood;

  @NonNull
  public final TextView ICEBloodTitle;

  /**
   * The binding attaches no click listener to this button or to ICESelectPDF. Clicks do nothing
   * until a listener is set on them.
   */
  @NonNull
  public final Button ICEButtonSave;

  @NonNull
  public final TextView ICEContactTitle;

  @NonNull
  public final EditText ICEContacts;

  @NonNull
  public final EditText ICEDisease;

  @NonNull
  public final TextView ICEDiseasesTitle;

  @NonNull
  public final EditText ICEDoc;

  @NonNull
  public final TextView ICEDocTitle;

  @NonNull
  public final TextView ICEDummy;

  @NonNull
  public final EditText ICEEnsurence;

  @NonNull
  public final TextView ICEEnsurenceTitle;

  @NonNull
  public final EditText ICEHints;

  @NonNull
  public final TextView ICEHintsTitle;

  @NonNull
  public final EditText ICEImplant;

  @NonNull
  public final TextView ICEImplantateTitle;

  /**
   * One of three AppCompatCheckBox fields, with ICEPets and ICESupport. Their state is read with
   * isChecked rather than as text.
   */
  @NonNull
  public final AppCompatCheckBox ICEKids;

  @NonNull
  public final TextView ICEKidsTitle;

  @NonNull
  public final TextView ICELastame;

  @NonNull
  public final EditText ICELastnameText;

  @NonNull
  public final EditText ICEMedicine;

  @NonNull
  public final TextView ICEMedicineTitle;

  @NonNull
  public final AutoCompleteTextView ICEOrgan;

  @NonNull
  public final TextView ICEOrganTitle;

  @NonNull
  public final EditText ICEPDF;

  @NonNull
  public final EditText ICEPDFDatei;

  @NonNull
  public final TextView ICEPDFDateiHint;

  @NonNull
  public final TextView ICEPdfTitle;

  @NonNull
  public final AppCompatCheckBox ICEPets;

  @NonNull
  public final TextView ICEPetsTitle;

  @NonNull
  public final Button ICESelectPDF;

  @NonNull
  public final TextView ICESex;

  /**
   * Declared as EditText, while ICESex is a TextView. Each field's type must match the widget
   * class in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText ICESexTitle;

  @NonNull
  public final EditText ICESize;

  @NonNull
  public final TextView ICESizeTitle;

  @NonNull
  public final TextView ICESuportTitle;

  @NonNull
  public final AppCompatCheckBox ICESupport;

  @NonNull
  public final EditText ICESurname;

  @NonNull
  public final TextView ICESurnameTitle;

  @NonNull
  public final TextView ICETextViewAlergic;

  @NonNull
  public final TextView ICETextViewBirthdate;

  @NonNull
  public final TextView ICETextViewBlood;

  @NonNull
  public final TextView ICETextViewContact;

  @NonNull
  public final TextView ICETextViewDiseases;

  @NonNull
  public final TextView ICETextViewDoc;

  @NonNull
  public final TextView ICETextViewDummy;

  @NonNull
  public final TextView ICETextViewEnsurance;

  @NonNull
  public final TextView ICETextViewHints;

  @NonNull
  public final TextView ICETextViewImplantate;

  @NonNull
  public final TextView ICETextViewKids;

  @NonNull
  public final TextView ICETextViewLastname;

  @NonNull
  public final TextView ICETextViewMedicine;

  @NonNull
  public final TextView ICETextViewOrgan;

  @NonNull
  public final TextView ICETextViewPDF;

  @NonNull
  public final TextView ICETextViewPets;

  @NonNull
  public final TextView ICETextViewSex;

  @NonNull
  public final TextView ICETextViewSize;

  @NonNull
  public final TextView ICETextViewSuport;

  @NonNull
  public final TextView ICETextViewSurname;

  @NonNull
  public final TextView ICETextViewVacine;

  @NonNull
  public final TextView ICETextViewWeight;

  @NonNull
  public final EditText ICEVacine;

  @NonNull
  public final TextView ICEVacineTitle;

  @NonNull
  public final EditText ICEWeight;

  @NonNull
  public final TextView ICEWeightTitle;

  /**
   * The only field whose id has no ICE_ prefix. bind looks it up as R.id.editTextBirthdate, which
   * is separate from the TextView field ICEBirthdate.
   */
  @NonNull
  public final EditText editTextBirthdate;

  /**
   * Found under the id scroll_view. The field name drops the underscore, so search the layout for
   * the id, not the field name, when renaming.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar. The layout must declare
   * the appcompat class for the typed lookup in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  public IceLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView ICEAlergicTitle,
      @NonNull EditText ICEAllergic, @NonNull TextView ICEBirthdate,
      @NonNull AutoCompleteTextView ICEBlood, @NonNull TextView ICEBloodTitle,
      @NonNull Button ICEButtonSave, @NonNull TextView ICEContactTitle, @NonNull EditText ICEContacts,
      @NonNull EditText ICEDisease, @NonNull TextView ICEDiseasesTitle, @NonNull EditText ICEDoc,
      @NonNull TextView ICEDocTitle, @NonNull TextView ICEDummy, @NonNull EditText ICEEnsurence,
      @NonNull TextView ICEEnsurenceTitle, @NonNull EditText ICEHints,
      @NonNull TextView ICEHintsTitle, @NonNull EditText ICEImplant,
      @NonNull TextView ICEImplantateTitle, @NonNull AppCompatCheckBox ICEKids,
      @NonNull TextView ICEKidsTitle, @NonNull TextView ICELastame,
      @NonNull EditText ICELastnameText, @NonNull EditText ICEMedicine,
      @NonNull TextView ICEMedicineTitle, @NonNull AutoCompleteTextView ICEOrgan,
      @NonNull TextView ICEOrganTitle, @NonNull EditText ICEPDF, @NonNull EditText ICEPDFDatei,
      @NonNull TextView ICEPDFDateiHint, @NonNull TextView ICEPdfTitle,
      @NonNull AppCompatCheckBox ICEPets, @NonNull TextView ICEPetsTitle,
      @NonNull Button ICESelectPDF, @NonNull TextView ICESex, @NonNull EditText ICESexTitle,
      @NonNull EditText ICESize, @NonNull TextView ICESizeTitle,
      @NonNull TextView ICESuportTitle, @NonNull AppCompatCheckBox ICESupport,
      @NonNull EditText ICESurname, @NonNull TextView ICESurnameTitle,
      @NonNull TextView ICETextViewAlergic, @NonNull TextView ICETextViewBirthdate,
      @NonNull TextView ICETextViewBlood, @NonNull TextView ICETextViewContact,
      @NonNull TextView ICETextViewDiseases, @NonNull TextView ICETextViewDoc,
      @NonNull TextView ICETextViewDummy, @NonNull TextView ICETextViewEnsurance,
      @NonNull TextView ICETextViewHints, @NonNull TextView ICETextViewImplantate,
      @NonNull TextView ICETextViewKids, @NonNull TextView ICETextViewLastname,
      @NonNull TextView ICETextViewMedicine, @NonNull TextView ICETextViewOrgan,
      @NonNull TextView ICETextViewPDF, @NonNull TextView ICETextViewPets,
      @NonNull TextView ICETextViewSex, @NonNull TextView ICETextViewSize,
      @NonNull TextView ICETextViewSuport, @NonNull TextView ICETextViewSurname,
      @NonNull TextView ICETextViewVacine, @NonNull TextView ICETextViewWeight,
      @NonNull EditText ICEVacine, @NonNull TextView ICEVacineTitle, @NonNull EditText ICEWeight,
      @NonNull TextView ICEWeightTitle, @NonNull EditText editTextBirthdate,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar) {
    // These assignments are the only writes to the final fields. A binding therefore always points
    // at the views of the one tree it was built from, and inflating a new tree needs a new
    // binding.
    this.rootView = rootView;
    this.ICEAlergicTitle = ICEAlergicTitle;
    this.ICEAllergic = ICEAllergic;
    this.ICEBirthdate = ICEBirthdate;
    this.ICEBlood = ICEBlood;
    this.ICEBloodTitle = ICEBloodTitle;
    this.ICEButtonSave = ICEButtonSave;
    this.ICEContactTitle = ICEContactTitle;
    this.ICEContacts = ICEContacts;
    this.ICEDisease = ICEDisease;
    this.ICEDiseasesTitle = ICEDiseasesTitle;
    this.ICEDoc = ICEDoc;
    this.ICEDocTitle = ICEDocTitle;
    this.ICEDummy = ICEDummy;
    this.ICEEnsurence = ICEEnsurence;
    this.ICEEnsurenceTitle = ICEEnsurenceTitle;
    this.ICEHints = ICEHints;
    this.ICEHintsTitle = ICEHintsTitle;
    this.ICEImplant = ICEImplant;
    this.ICEImplantateTitle = ICEImplantateTitle;
    this.ICEKids = ICEKids;
    this.ICEKidsTitle = ICEKidsTitle;
    this.ICELastame = ICELastame;
    this.ICELastnameText = ICELastnameText;
    this.ICEMedicine = ICEMedicine;
    this.ICEMedicineTitle = ICEMedicineTitle;
    this.ICEOrgan = ICEOrgan;
    this.ICEOrganTitle = ICEOrganTitle;
    this.ICEPDF = ICEPDF;
    this.ICEPDFDatei = ICEPDFDatei;
    this.ICEPDFDateiHint = ICEPDFDateiHint;
    this.ICEPdfTitle = ICEPdfTitle;
    this.ICEPets = ICEPets;
    this.ICEPetsTitle = ICEPetsTitle;
    this.ICESelectPDF = ICESelectPDF;
    this.ICESex = ICESex;
    this.ICESexTitle = ICESexTitle;
    this.ICESize = ICESize;
    this.ICESizeTitle = ICESizeTitle;
    this.ICESuportTitle = ICESuportTitle;
    this.ICESupport = ICESupport;
    this.ICESurname = ICESurname;
    this.ICESurnameTitle = ICESurnameTitle;
    this.ICETextViewAlergic = ICETextViewAlergic;
    this.ICETextViewBirthdate = ICETextViewBirthdate;
    this.ICETextViewBlood = ICETextViewBlood;
    this.ICETextViewContact = ICETextViewContact;
    this.ICETextViewDiseases = ICETextViewDiseases;
    this.ICETextViewDoc = ICETextViewDoc;
    this.ICETextViewDummy = ICETextViewDummy;
    this.ICETextViewEnsurance = ICETextViewEnsurance;
    this.ICETextViewHints = ICETextViewHints;
    this.ICETextViewImplantate = ICETextViewImplantate;
    this.ICETextViewKids = ICETextViewKids;
    this.ICETextViewLastname = ICETextViewLastname;
    this.ICETextViewMedicine = ICETextViewMedicine;
    this.ICETextViewOrgan = ICETextViewOrgan;
    this.ICETextViewPDF = ICETextViewPDF;
    this.ICETextViewPets = ICETextViewPets;
    this.ICETextViewSex = ICETextViewSex;
    this.ICETextViewSize = ICETextViewSize;
    this.ICETextViewSuport = ICETextViewSuport;
    this.ICETextViewSurname = ICETextViewSurname;
    this.ICETextViewVacine = ICETextViewVacine;
    this.ICETextViewWeight = ICETextViewWeight;
    this.ICEVacine = ICEVacine;
    this.ICEVacineTitle = ICEVacineTitle;
    this.ICEWeight = ICEWeight;
    this.ICEWeightTitle = ICEWeightTitle;
    this.editTextBirthdate = editTextBirthdate;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  /**
   * Satisfies ViewBinding.getRoot with a narrower return type, so callers get a RelativeLayout
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that was passed to bind, which is the view to add to a window or
    // parent when showing this layout.
    return rootView;
  }

  /**
   * Convenience form for when no parent is known yet.
   */
  @NonNull
  public static IceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot build LayoutParams for the root element, so the
    // layout_width and layout_height values on that element are dropped. The caller's container
    // then decides the size.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, parent is dereferenced
   * directly.
   */
  @NonNull
  public static IceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when a parent is given. With a parent and true,
    // LayoutInflater returns the parent rather than the inflated root, and bind would then search
    // the wrong view. Passing the parent still lets the inflater build LayoutParams from the root
    // element's layout attributes.
    View root = inflater.inflate(R.layout.ice_layout, parent, false);
    // The view is attached here instead of by the inflater, so it keeps the LayoutParams built in
    // the previous step and root stays the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so a view that is missing throws only once the tree has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any existing tree that contains the required ids. Lookups search below rootView, and
   * the result is returned only when every view was found. If any view is missing, the method
   * throws NullPointerException instead of returning a partly filled binding.
   */
  @NonNull
  public static IceLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id set, for the error below.
    int id;
    // The labeled block allows a single exit path for every failure. Reaching its end without a
    // break means all lookups succeeded, and the return inside the block skips the throw below.
    missingId: {
      // Lookups run in the order written here, so when several views are missing, only the first
      // in this sequence appears in the message. For example, if ICE_alergic_title is found but
      // ICE_allergic is not, the second step breaks with id set to R.id.ICE_allergic.
      id = R.id.ICE_alergic_title;
      // findChildViewById is generic, so its result is cast to TextView at this assignment. A view
      // that has this id but belongs to an unrelated class throws ClassCastException here, not
      // NullPointerException.
      TextView ICEAlergicTitle = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view below rootView carries this id. The break leaves id set to the
      // value assigned just above.
      if (ICEAlergicTitle == null) {
        break missingId;
      }

      id = R.id.ICE_allergic;
      EditText ICEAllergic = ViewBindings.findChildViewById(rootView, id);
      if (ICEAllergic == null) {
        break missingId;
      }

      id = R.id.ICE_birthdate;
      TextView ICEBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (ICEBirthdate == null) {
        break missingId;
      }

      // Resource ids are case-sensitive, so ICE_Blood and ICE_blood_title are separate names. Both
      // spellings must match the layout exactly.
      id = R.id.ICE_Blood;
      AutoCompleteTextView ICEBlood = ViewBindings.findChildViewById(rootView, id);
      if (ICEBlood == null) {
        break missingId;
      }

      id = R.id.ICE_blood_title;
      TextView ICEBloodTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEBloodTitle == null) {
        break missingId;
      }

      id = R.id.ICE_Button_Save;
      Button ICEButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (ICEButtonSave == null) {
        break missingId;
      }

      id = R.id.ICE_contact_title;
      TextView ICEContactTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEContactTitle == null) {
        break missingId;
      }

      id = R.id.ICE_contacts;
      EditText ICEContacts = ViewBindings.findChildViewById(rootView, id);
      if (ICEContacts == null) {
        break missingId;
      }

      id = R.id.ICE_disease;
      EditText ICEDisease = ViewBindings.findChildViewById(rootView, id);
      if (ICEDisease == null) {
        break missingId;
      }

      id = R.id.ICE_diseases_title;
      TextView ICEDiseasesTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEDiseasesTitle == null) {
        break missingId;
      }

      id = R.id.ICE_doc;
      EditText ICEDoc = ViewBindings.findChildViewById(rootView, id);
      if (ICEDoc == null) {
        break missingId;
      }

      id = R.id.ICE_doc_title;
      TextView ICEDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEDocTitle == null) {
        break missingId;
      }

      id = R.id.ICE_dummy;
      TextView ICEDummy = ViewBindings.findChildViewById(rootView, id);
      if (ICEDummy == null) {
        break missingId;
      }

      id = R.id.ICE_ensurence;
      EditText ICEEnsurence = ViewBindings.findChildViewById(rootView, id);
      if (ICEEnsurence == null) {
        break missingId;
      }

      id = R.id.ICE_ensurence_title;
      TextView ICEEnsurenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEEnsurenceTitle == null) {
        break missingId;
      }

      id = R.id.ICE_hints;
      EditText ICEHints = ViewBindings.findChildViewById(rootView, id);
      if (ICEHints == null) {
        break missingId;
      }

      id = R.id.ICE_hints_title;
      TextView ICEHintsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEHintsTitle == null) {
        break missingId;
      }

      id = R.id.ICE_implant;
      EditText ICEImplant = ViewBindings.findChildViewById(rootView, id);
      if (ICEImplant == null) {
        break missingId;
      }

      id = R.id.ICE_implantate_title;
      TextView ICEImplantateTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEImplantateTitle == null) {
        break missingId;
      }

      // The checkbox lookups are typed as AppCompatCheckBox. The layout must inflate that class,
      // or a subclass of it, for the assignment to succeed.
      id = R.id.ICE_kids;
      AppCompatCheckBox ICEKids = ViewBindings.findChildViewById(rootView, id);
      if (ICEKids == null) {
        break missingId;
      }

      id = R.id.ICE_kids_title;
      TextView ICEKidsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEKidsTitle == null) {
        break missingId;
      }

      id = R.id.ICE_lastame;
      TextView ICELastame = ViewBindings.findChildViewById(rootView, id);
      if (ICELastame == null) {
        break missingId;
      }

      id = R.id.ICE_lastname_text;
      EditText ICELastnameText = ViewBindings.findChildViewById(rootView, id);
      if (ICELastnameText == null) {
        break missingId;
      }

      id = R.id.ICE_medicine;
      EditText ICEMedicine = ViewBindings.findChildViewById(rootView, id);
      if (ICEMedicine == null) {
        break missingId;
      }

      id = R.id.ICE_medicine_title;
      TextView ICEMedicineTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEMedicineTitle == null) {
        break missingId;
      }

      id = R.id.ICE_organ;
      AutoCompleteTextView ICEOrgan = ViewBindings.findChildViewById(rootView, id);
      if (ICEOrgan == null) {
        break missingId;
      }

      id = R.id.ICE_organ_title;
      TextView ICEOrganTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEOrganTitle == null) {
        break missingId;
      }

      id = R.id.ICE_PDF;
      EditText ICEPDF = ViewBindings.findChildViewById(rootView, id);
      if (ICEPDF == null) {
        break missingId;
      }

      id = R.id.ICE_PDF_datei;
      EditText ICEPDFDatei = ViewBindings.findChildViewById(rootView, id);
      if (ICEPDFDatei == null) {
        break missingId;
      }

      id = R.id.ICE_PDF_datei_hint;
      TextView ICEPDFDateiHint = ViewBindings.findChildViewById(rootView, id);
      if (ICEPDFDateiHint == null) {
        break missingId;
      }

      id = R.id.ICE_pdf_title;
      TextView ICEPdfTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEPdfTitle == null) {
        break missingId;
      }

      id = R.id.ICE_pets;
      AppCompatCheckBox ICEPets = ViewBindings.findChildViewById(rootView, id);
      if (ICEPets == null) {
        break missingId;
      }

      id = R.id.ICE_pets_title;
      TextView ICEPetsTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEPetsTitle == null) {
        break missingId;
      }

      // Like ICE_Button_Save, this id uses capitals, unlike most of the other ICE ids.
      id = R.id.ICE_Select_PDF;
      Button ICESelectPDF = ViewBindings.findChildViewById(rootView, id);
      if (ICESelectPDF == null) {
        break missingId;
      }

      id = R.id.ICE_sex;
      TextView ICESex = ViewBindings.findChildViewById(rootView, id);
      if (ICESex == null) {
        break missingId;
      }

      id = R.id.ICE_sex_title;
      EditText ICESexTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICESexTitle == null) {
        break missingId;
      }

      id = R.id.ICE_size;
      EditText ICESize = ViewBindings.findChildViewById(rootView, id);
      if (ICESize == null) {
        break missingId;
      }

      id = R.id.ICE_size_title;
      TextView ICESizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICESizeTitle == null) {
        break missingId;
      }

      id = R.id.ICE_suport_title;
      TextView ICESuportTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICESuportTitle == null) {
        break missingId;
      }

      id = R.id.ICE_support;
      AppCompatCheckBox ICESupport = ViewBindings.findChildViewById(rootView, id);
      if (ICESupport == null) {
        break missingId;
      }

      id = R.id.ICE_surname;
      EditText ICESurname = ViewBindings.findChildViewById(rootView, id);
      if (ICESurname == null) {
        break missingId;
      }

      id = R.id.ICE_surname_title;
      TextView ICESurnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICESurnameTitle == null) {
        break missingId;
      }

      id = R.id.ICE_textView_alergic;
      TextView ICETextViewAlergic = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewAlergic == null) {
        break missingId;
      }

      id = R.id.ICE_textView_birthdate;
      TextView ICETextViewBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewBirthdate == null) {
        break missingId;
      }

      id = R.id.ICE_textView_blood;
      TextView ICETextViewBlood = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewBlood == null) {
        break missingId;
      }

      id = R.id.ICE_textView_contact;
      TextView ICETextViewContact = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewContact == null) {
        break missingId;
      }

      id = R.id.ICE_textView_diseases;
      TextView ICETextViewDiseases = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewDiseases == null) {
        break missingId;
      }

      id = R.id.ICE_textView_doc;
      TextView ICETextViewDoc = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewDoc == null) {
        break missingId;
      }

      id = R.id.ICE_textView_dummy;
      TextView ICETextViewDummy = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewDummy == null) {
        break missingId;
      }

      id = R.id.ICE_textView_ensurance;
      TextView ICETextViewEnsurance = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewEnsurance == null) {
        break missingId;
      }

      id = R.id.ICE_textView_hints;
      TextView ICETextViewHints = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewHints == null) {
        break missingId;
      }

      id = R.id.ICE_textView_implantate;
      TextView ICETextViewImplantate = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewImplantate == null) {
        break missingId;
      }

      id = R.id.ICE_textView_kids;
      TextView ICETextViewKids = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewKids == null) {
        break missingId;
      }

      id = R.id.ICE_textView_lastname;
      TextView ICETextViewLastname = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewLastname == null) {
        break missingId;
      }

      id = R.id.ICE_textView_medicine;
      TextView ICETextViewMedicine = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewMedicine == null) {
        break missingId;
      }

      id = R.id.ICE_textView_organ;
      TextView ICETextViewOrgan = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewOrgan == null) {
        break missingId;
      }

      id = R.id.ICE_textView_PDF;
      TextView ICETextViewPDF = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewPDF == null) {
        break missingId;
      }

      id = R.id.ICE_textView_pets;
      TextView ICETextViewPets = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewPets == null) {
        break missingId;
      }

      id = R.id.ICE_textView_sex;
      TextView ICETextViewSex = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewSex == null) {
        break missingId;
      }

      id = R.id.ICE_textView_size;
      TextView ICETextViewSize = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewSize == null) {
        break missingId;
      }

      id = R.id.ICE_textView_suport;
      TextView ICETextViewSuport = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewSuport == null) {
        break missingId;
      }

      id = R.id.ICE_textView_surname;
      TextView ICETextViewSurname = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewSurname == null) {
        break missingId;
      }

      id = R.id.ICE_textView_vacine;
      TextView ICETextViewVacine = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewVacine == null) {
        break missingId;
      }

      id = R.id.ICE_textView_weight;
      TextView ICETextViewWeight = ViewBindings.findChildViewById(rootView, id);
      if (ICETextViewWeight == null) {
        break missingId;
      }

      id = R.id.ICE_vacine;
      EditText ICEVacine = ViewBindings.findChildViewById(rootView, id);
      if (ICEVacine == null) {
        break missingId;
      }

      id = R.id.ICE_vacine_title;
      TextView ICEVacineTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEVacineTitle == null) {
        break missingId;
      }

      id = R.id.ICE_weight;
      EditText ICEWeight = ViewBindings.findChildViewById(rootView, id);
      if (ICEWeight == null) {
        break missingId;
      }

      id = R.id.ICE_weight_title;
      TextView ICEWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (ICEWeightTitle == null) {
        break missingId;
      }

      // The ids from here on have no ICE_ prefix, but they are required in the same way as the
      // others.
      id = R.id.editTextBirthdate;
      EditText editTextBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (editTextBirthdate == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // This is the last required lookup. Passing it means every local in the constructor call
      // below is non-null.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast is unchecked until run time. bind therefore accepts any View, but it succeeds
      // only for a RelativeLayout root, and a mismatch throws ClassCastException after all the
      // lookups have passed.
      return new IceLayoutBinding((RelativeLayout) rootView, ICEAlergicTitle, ICEAllergic,
          ICEBirthdate, ICEBlood, ICEBloodTitle, ICEButtonSave, ICEContactTitle, ICEContacts,
          ICEDisease, ICEDiseasesTitle, ICEDoc, ICEDocTitle, ICEDummy, ICEEnsurence, ICEEnsurenceTitle,
          ICEHints, ICEHintsTitle, ICEImplant, ICEImplantateTitle, ICEKids, ICEKidsTitle, ICELastame,
          ICELastnameText, ICEMedicine, ICEMedicineTitle, ICEOrgan, ICEOrganTitle, ICEPDF, ICEPDFDatei,
          ICEPDFDateiHint, ICEPdfTitle, ICEPets, ICEPetsTitle, ICESelectPDF, ICESex, ICESexTitle,
          ICESize, ICESizeTitle, ICESuportTitle, ICESupport, ICESurname, ICESurnameTitle,
          ICETextViewAlergic, ICETextViewBirthdate, ICETextViewBlood, ICETextViewContact,
          ICETextViewDiseases, ICETextViewDoc, ICETextViewDummy, ICETextViewEnsurance, ICETextViewHints,
          ICETextViewImplantate, ICETextViewKids, ICETextViewLastname, ICETextViewMedicine,
          ICETextViewOrgan, ICETextViewPDF, ICETextViewPets, ICETextViewSex, ICETextViewSize,
          ICETextViewSuport, ICETextViewSurname, ICETextViewVacine, ICETextViewWeight, ICEVacine,
          ICEVacineTitle, ICEWeight, ICEWeightTitle, editTextBirthdate, scrollView, toolbar);
    }
    // The name has the form package:type/entry, for example "de.torrorex:id/toolbar" when
    // the toolbar was the first view missing. id always holds a value from R at this point,
    // because each step sets it before its check.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so the failure matches the @NonNull fields that could not be
    // filled. The message carries the resource name rather than the raw integer id, so the missing
    // view can be found in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
