package ibase.webitm.ejb;

/**
 * Base remote EJB view of every actionhandler bean.
 */
public interface ActionHandlerRemote
{
}
