/*
 * Holds one record as plain strings for content, time, author, category and note, plus an integer
 * id that can be set here but has no getter.
 */
package com.oblelio.mm.patient.data;

public class PatientRecord
{
  private int id;
  private String content;
  /**
   * Kept as text, with no time format checked by this class.
   */
  private String time;
  private String author;
  private String category;
  private String note;
  
  public String getContent()
  {
    return this.content;
  }
  
  public void setId(int id)
  {
    this.id = id;
  }
  
  public void setContent(String content)
  {
    this.content = content;
  }
  
  public String getTime()
  {
    return this.time;
  }
  
  public void setTime(String time)
  {
    this.time = time;
  }
  
  public String getAuthor()
  {
    return this.author;
  }
  
  public void setAuthor(String author)
  {
    this.author = author;
  }
  
  public String getCategory()
  {
    return this.category;
  }
  
  public void setCategory(String category)
  {
    this.category = category;
  }
  
  public String getNote()
  {
    return this.note;
  }
  
  public void setNote(String note)
  {
    this.note = note;
  }
}
