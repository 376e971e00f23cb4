package com.xy.yht.sip.org.zoolu.tools;

import java.util.Vector;

/** This is Iterator class is used to navigate a collection of Objects stored in a Vector.
  * The Vector is set by the constructor. */
public class Iterator
{
   /** Linked Vector */
   Vector<Object> v;
   /** Current position */
   int i;
   
   /** Creates a new Iterator.
    * @param vector linked Vector  */
   public Iterator(Vector<Object> vector)
   {  v=vector;
      i=-1;
   }
   
   /** Whether the Iterator has more elements.  */
   public boolean hasNext()
   {  return i<v.size()-1;
   }
      
   /** Gets the next Object, or <i>null</i> if end of Vector is reached.  */
   public Object next()
   {  return (++i<v.size())? v.elementAt(i) : null;
   }

   /** Removes the linked Object from the linked Vector */
   public void remove()
   {  v.removeElementAt(i);
      i--;
   }
}
