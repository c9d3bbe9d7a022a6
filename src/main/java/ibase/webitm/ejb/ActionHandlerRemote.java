package ibase.webitm.ejb;

/**
 * Base remote EJB view of every action handler bean.
 */
public interface ActionHandlerRemote
{
}
