// Stand-in for Cicerone's back command, written for this app: returns to the previous screen, or
// leaves when there is none.
package ru.terrakok.cicerone.commands;

public class Back implements Command {
}
