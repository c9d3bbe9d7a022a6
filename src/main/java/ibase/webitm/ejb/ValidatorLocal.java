package ibase.webitm.ejb;

/**
 * Base local EJB view of every validator bean.
 */
public interface ValidatorLocal
{
}
