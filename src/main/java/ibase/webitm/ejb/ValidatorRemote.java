package ibase.webitm.ejb;

/**
 * Base remote EJB view of every validator bean.
 */
public interface ValidatorRemote
{
}
