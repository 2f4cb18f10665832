/*
 * Holds a pageable command together with the Parameters it ran with. Both are set once in the
 * constructor and only read back through getters.
 */
package nl.misatro.uuidcacher.commands.interfaces;

import nl.misatro.uuidcacher.commands.parameters.Parameters;

public class LastExecutedPageCommand {

    private PageableCommand pageableCommand;
    private Parameters parameters;

    public LastExecutedPageCommand(PageableCommand pageableCommand, Parameters parameters)
    {
        this.pageableCommand = pageableCommand;
        this.parameters = parameters;
    }

    public PageableCommand getPageableCommand()
    {
        return this.pageableCommand;
    }

    public Parameters getParameters()
    {
        return this.parameters;
    }
}
